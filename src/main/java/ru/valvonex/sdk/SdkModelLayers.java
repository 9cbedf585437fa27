/*
 * Lists the model layers, the player model and then the statistics layer, that IviSdk.init
 * initializes in order and then hands to EventBus.
 */
package ru.valvonex.sdk;

import ru.valvonex.statistics.StatisticsLayer;
import ru.valvonex.tools.EventBus;

public class SdkModelLayers {

    /**
     * Слои модели, инициализируемые SDK.
     */
    public static EventBus.ModelLayerInterface[] MODEL_LAYERS = new EventBus.ModelLayerInterface[]{
            new IviPlayerModel(),
            new StatisticsLayer(),
    };
}
