/*
 * Storage contract for PersistTask objects: load every saved task, save one, delete one.
 */
package ru.valvonex.tools.persisttask;

import java.util.Collection;

/**
 * Where PersistTasksManager keeps the tasks that must survive a restart.
 */
public interface PersistTaskStorage {

    Collection<PersistTask> loadPersistTasks();

    void savePersistTask(PersistTask task);

    void deletePersistTask(PersistTask task);
}
