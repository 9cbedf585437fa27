/*
 * Keeps one shared registry that decides how media is played. It holds the ordered list of
 * supported delivery formats, the preferred player provider for each format and a cache of media
 * filters. getFactory turns player settings into an AdvancedMediaAdapterFactory that receives a
 * SimpleMediaAdapterFactory and a merged snapshot of the static default and per-instance preferred
 * providers. getMediaFilter lazily builds and caches one filter per factory and content class,
 * using the priority list current at that moment. The static forced-player switch stores a
 * preference that getFactory reads, and it also puts Widevine at the head of getActualPriority.
 */
package ru.valvonex.player.adapter;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.valvonex.logging.L;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.models.format.DashAdaptive;
import ru.valvonex.models.format.DashHevc;
import ru.valvonex.models.format.DashWidevine;
import ru.valvonex.models.format.DashWidevineAdaptive;
import ru.valvonex.models.format.Hls;
import ru.valvonex.models.format.HlsAes;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.format.Mp4;
import ru.valvonex.models.format.Widevine;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.player.adapter.factory.AdvancedMediaAdapterFactory;
import ru.valvonex.player.adapter.factory.BaseContentFormatPriority;
import ru.valvonex.player.adapter.factory.BaseMediaAdapterFactory;
import ru.valvonex.player.adapter.factory.ContentFormatPriority;
import ru.valvonex.player.adapter.factory.MediaAdapterFactory;
import ru.valvonex.player.adapter.factory.MediaFileFilter;
import ru.valvonex.player.adapter.factory.MediaFilter;
import ru.valvonex.player.adapter.factory.MediaFormatFilter;
import ru.valvonex.player.adapter.factory.PreferredPlayerProvider;
import ru.valvonex.player.adapter.factory.SimpleMediaAdapterFactory;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.Assert;

/**
 * Реестр генераторов способов воспроизвединия видео:
 * - Исходя из параметров плеера
 * - Исходя из предпочитаемых способов воспроизведедения медиаформата
 * - Исходя из приоритета медиаформатов
 *
 */
public class MediaAdapterRegistry implements MediaAdapterProvider {

    /**
     * Preference key. When it is true, getFactory passes the media player flag as true whatever
     * settings.IsDefaultMediaplayer says.
     */
    public static final String PREF_FORCE_USE_MEDIA_PLAYER = "pref_force_use_media_player";
    private static final Object sInstanceLock = new Object();
    /**
     * Must be volatile for the double-checked locking in getInstance, so other threads see a fully
     * built registry.
     */
    private static volatile MediaAdapterProvider sInstance = null;
    /**
     * When non-null, names a class that getActualPriority loads and places ahead of the advanced
     * list. In this class only setForceUseMediaPlayer writes it, either to Widevine's name or to
     * null.
     */
    public static String sSelectedPriorityClassName = null;
    /**
     * Process-wide defaults shared by every registry. getPreferredPlayerProviders lays the
     * per-instance entries over these.
     */
    private final static Map<Class<? extends MediaFormat>, PreferredPlayerProvider> sDefaultPreferredPlayerProviders = Collections.synchronizedMap(new HashMap<Class<? extends MediaFormat>, PreferredPlayerProvider>());

    /**
     * Fixed order of the supported formats. getSupportedContentFormats returns this object itself,
     * and getActualPriority copies it after any forced class.
     */
    private final BaseContentFormatPriority mAdvancedPriority = new BaseContentFormatPriority() {
        {
            add(DashAdaptive.class);
            add(Mp4.class);
            add(DashHevc.class);
            add(HlsAes.class);
            add(Hls.class);
            add(DashWidevineAdaptive.class);
            add(DashWidevine.class);
            add(Widevine.class);
        }
    };
    /**
     * Filter cache keyed first by factory, through its equals and hashCode, and then by content
     * class. It is guarded by synchronizing on the map itself in getMediaFilter.
     */
    final private Map<MediaAdapterFactory, Map<Class<? extends ContentFormatBased>, MediaFilter<? extends ContentFormatBased>>> mFilters
            = new HashMap<MediaAdapterFactory, Map<Class<? extends ContentFormatBased>, MediaFilter<? extends ContentFormatBased>>>();

    /**
     * Здесь можно указать предпочитаемые способы воспроизведения каждой медиадоставки
     */
    private final Map<Class<? extends MediaFormat>, PreferredPlayerProvider> mPreferredPlayerProviders =
            Collections.synchronizedMap(new HashMap<Class<? extends MediaFormat>, PreferredPlayerProvider>());

    /**
     * The unlocked read is the fast path. The second check under the lock makes sure only one
     * registry is created when two threads race on the first call.
     */
    static public MediaAdapterProvider getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLock) {
                if (sInstance == null) {
                    sInstance = new MediaAdapterRegistry();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param c          Класс
     * @param preferred  Предпочитаемый способ воспроизведения
     */
    static public void setDefaultPreferredPlayerProvider(Class<? extends MediaFormat> c, PreferredPlayerProvider preferred) {
        // A null class is ignored. A null provider removes the default, so that class drops out of
        // later merges.
        if (c != null) {
            if (preferred != null) {
                sDefaultPreferredPlayerProviders.put(c, preferred);
            } else {
                sDefaultPreferredPlayerProviders.remove(c);
            }
        }
    }

    /**
     * @param mediaFormat MediaFormat
     * @param preferred  Предпочитаемый способ воспроизведения
     */
    static public void setDefaultPreferredPlayerProvider(MediaFormat mediaFormat, PreferredPlayerProvider preferred) {
        if (mediaFormat != null) {
            setDefaultPreferredPlayerProvider(mediaFormat.getClass(), preferred);
        }
    }

    static public void setForceUseMediaPlayer(boolean apply) {
        // Only priority lists built after this call see the change. Filters already cached by
        // getMediaFilter keep the priority they were built with.
        sSelectedPriorityClassName = apply ? Widevine.class.getName() : null;
        PreferencesManager.getInst().put(PREF_FORCE_USE_MEDIA_PLAYER, apply);
    }

    /**
     * Read again on each getFactory call, so a change made through setForceUseMediaPlayer applies
     * to the next factory built.
     */
    private boolean isForceUseMediaPlayer() {
        return PreferencesManager.getInst().get(PREF_FORCE_USE_MEDIA_PLAYER, false);
    }

    /**
     * @param c          Класс
     * @param preferred  Предпочитаемый способ воспроизведения
     */
    @Override
    public void setPreferredPlayerProvider(Class<? extends MediaFormat> c, PreferredPlayerProvider preferred) {
        // Same put and remove rules as the static setter. An entry here overrides a default for
        // the same class when the two are merged.
        if (c != null) {
            if (preferred != null) {
                mPreferredPlayerProviders.put(c, preferred);
            } else {
                mPreferredPlayerProviders.remove(c);
            }
        }
    }

    /**
     * @param mediaFormat MediaFormat
     * @param preferred  Предпочитаемый способ воспроизведения
     */
    @Override
    public void setPreferredPlayerProvider(MediaFormat mediaFormat, PreferredPlayerProvider preferred) {
        if (mediaFormat != null) {
            // Keyed by the runtime class of the instance, so an Hls object is stored under
            // Hls.class.
            setPreferredPlayerProvider(mediaFormat.getClass(), preferred);
        }
    }

    /**
     *
     * @return Итоговые настройки генератора способов воспроизведений согласно типу доставки
     */
    private Map<Class<? extends MediaFormat>, PreferredPlayerProvider> getPreferredPlayerProviders() {
        if (mPreferredPlayerProviders == null) {
            return sDefaultPreferredPlayerProviders;
        }
        if (sDefaultPreferredPlayerProviders == null) {
            return mPreferredPlayerProviders;
        }
        Assert.assertNotNull(sDefaultPreferredPlayerProviders);
        Assert.assertNotNull(mPreferredPlayerProviders);
        // Defaults are copied first and instance entries are put over them, so the instance wins
        // on a clash: default Hls→A plus instance Hls→B gives Hls→B. The result is a fresh map, so
        // later setter calls do not change a factory that is already built.
        Map<Class<? extends MediaFormat>, PreferredPlayerProvider> map = new HashMap<Class<? extends MediaFormat>, PreferredPlayerProvider>(sDefaultPreferredPlayerProviders);
        map.putAll(mPreferredPlayerProviders);
        return map;
    }

    @Override
    public ContentFormatPriority getActualPriority() {
        // Builds a new priority object on every call and fills it in the anonymous subclass
        // initializer.
        return new BaseContentFormatPriority() {
            {
                if (sSelectedPriorityClassName != null) {
                    try {
                        // The forced class goes first. If it cannot be loaded, the error is logged
                        // and only the advanced list is used.
                        add(Class.forName(sSelectedPriorityClassName));
                    } catch (ClassNotFoundException e) {
                        L.ee(e);
                    }
                }
                addAll(mAdvancedPriority);
            }
        };
    }

    @Override
    public ContentFormatPriority getSupportedContentFormats() {
        return mAdvancedPriority;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ContentFormatBased> MediaFilter<T> getMediaFilter(MediaAdapterFactory factory, Class<T> cls) {
        // Returns null when the factory or class is null, or when the class is neither MediaFormat
        // nor MediaFile. Such misses are not cached.
        if ((factory != null) && (cls != null)) {
            synchronized (mFilters) {
                Map<Class<? extends ContentFormatBased>, MediaFilter<? extends ContentFormatBased>> map = mFilters.get(factory);
                MediaFilter<T> result = null;
                if (map != null) {
                    result = (MediaFilter<T>) map.get(cls);
                }
                if (result == null) {
                    // Compares exact classes, not subtypes, so a MediaFormat subclass gets no
                    // filter.
                    if (cls == MediaFormat.class) {
                        result = (MediaFilter<T>) new MediaFormatFilter(getActualPriority(), factory);
                    } else if (cls == MediaFile.class) {
                        result = (MediaFilter<T>) new MediaFileFilter(getActualPriority(), factory);
                    }
                    if (result != null) {
                        // The inner map is created only once there is a filter to store.
                        if (map == null) {
                            map = new HashMap<Class<? extends ContentFormatBased>, MediaFilter<? extends ContentFormatBased>>();
                            mFilters.put(factory, map);
                        }
                        map.put(cls, result);
                    }
                }
                return result;
            }
        }
        return null;
    }

    private BaseMediaAdapterFactory getFactory(boolean isUhdEnabled, boolean useWidevine, boolean useExoplayer, boolean useMediaPlayer,
                                               @Nullable RemotePlayerAdapterProvider remotePlayerProvide, @Nullable RemoteDeviceController remoteDeviceController) {
        // The widevine flag and the remote parts go to the simple factory. The UHD, ExoPlayer and
        // media player flags, the provider snapshot and the simple factory go to the advanced one.
        SimpleMediaAdapterFactory simple = new SimpleMediaAdapterFactory(useWidevine, remotePlayerProvide, remoteDeviceController);
        return new AdvancedMediaAdapterFactory(isUhdEnabled, useExoplayer, useMediaPlayer, getPreferredPlayerProviders(), simple);
    }

    @Override
    public MediaAdapterFactory getFactory(PlayerSettings settings, @Nullable RemotePlayerAdapterProvider remotePlayerProvider, @Nullable RemoteDeviceController remoteDeviceController) {
        // settings must be non-null. The media player flag is the stored force preference OR the
        // settings flag.
        return getFactory(settings.IsUhdEnabled, settings.IsWidevineSupported, settings.IsExoplayerEnabled, isForceUseMediaPlayer() || settings.IsDefaultMediaplayer,
                remotePlayerProvider, remoteDeviceController);
    }
}
