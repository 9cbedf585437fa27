package ru.valvonex.player.event.statistics;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.rpc.RpcContext;

/**
 * коктейль для построения события watch статистики
 */
public class EventWatch {
    /**
     * Endscreen variants are kept as plain ints, while ActionsStatisticsListener.watch takes a
     * boolean for the series variant.
     */
    public int seriesEndscreenVariant;
    public int endscreenVariant;

    /**
     * от куда просмотр контента
     */
    public String page;

    /**
     * качество видео
     */
    public String quality;

    /**
     * тип эндскрина
     */
    public String endscreenType;

    public GrootContentContext grootContext;
    public RpcContext rpcContext;
    /**
     * контент проигрывается online
     */
    public boolean isOnline;
    /**
     * идентификатор трейлера, если проигрывается превью
     */
    public int trailerId;
    /**
     * проигрывается превью
     */
    public boolean isTrailer;
}
