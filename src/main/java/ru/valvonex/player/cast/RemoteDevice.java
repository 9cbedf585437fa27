package ru.valvonex.player.cast;

/**
 * A connected cast device, as handed out by RemoteDeviceController to the remote adapter provider.
 */
public interface RemoteDevice {
}
