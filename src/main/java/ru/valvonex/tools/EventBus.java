package ru.valvonex.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import ru.valvonex.utils.ArrayUtils;

/**
 * Единая шина для отправки сообщений различным рабочим потокам приложения.
 * Есть возможность преднастроить дополнительные слои со своими рабочими потоками для
 * решения задач разного рода (напрмер слои моделей(запросы к серверу или к базе данных).
 * Слои задаются в методе инициализации {@link EventBus#initInstance(android.content.Context, ru.valvonex.tools.EventBus.ModelLayerInterface[])}.
 */
public final class EventBus {

	public static final String TAG = "EventBus";

    public static class LayerStatus {
    }

	/**
	 * Интерфейс реализуют для всех поточных слоев, которые будут добавлять сообщения в очередь.
	 * Реализация представляет собой обработчик пришедших сообщений поточного слоя.
	 */
	public interface ModelLayerInterface extends Handler.Callback{
		void init(Context context);
	}

	/**
	 * Volatile so a bus set by initInstance is visible to other threads without locking. getInst
	 * returns null before initialisation.
	 */
	private static volatile EventBus sInstance;
	private final Context mContext;

	private final Handler.Callback mMainThreadCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			handleViewMessage(msg);
			return false;
		}
	};

	private final Handler   mMainHandler;
	private volatile Handler.Callback[]   mViewHandlers;

	/**
	 *  Расстановка поточных слоев
	 */
    private final Handler[] mModelHandlers;

	/**
	 * Builds a stub bus with no handlers. sendViewMessage is a no-op because mMainHandler is null.
	 * sendModelMessage and dispose would throw on the null handler array.
	 */
	public EventBus(Context context) {
		mContext = context;
		mMainHandler = null;
		mModelHandlers = null;
    }

	/**
	 * Инициализация шины слоями и соответственно рабочими потоками.
	 * @param context
	 */
	private EventBus(final Context context, final ModelLayerInterface[] modelLayers){
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper(), mMainThreadCallback);
        mModelHandlers = new Handler[modelLayers.length];

        for (int i = 0; i < mModelHandlers.length; i++) {
            final ModelLayerInterface modelLayer = modelLayers[i];
            // Each layer gets its own named looper thread, so messages to one layer are handled in
            // order on that thread, independent of the other layers.
            final HandlerThread thread = new HandlerThread(modelLayer.getClass().getName());
            thread.start();
            mModelHandlers[i] = new Handler(thread.getLooper(), modelLayer);
        }

        // This thread is started but never referenced again and never quit.
        final HandlerThread vmTh = new HandlerThread(getClass().getName());
        vmTh.start();
    }

	/**
	 * Обработчик шины который связывает view с обработчиками/контроллерами
	 * @param msg сообщение шины
	 */
	private void handleViewMessage(final Message msg) {
        // Reads the field once, because subscribe and unsubscribe swap in a new array instead of
        // mutating the old one. Iteration is therefore unaffected by concurrent changes. Callback
        // return values are ignored, so every subscriber sees every message.
        final Handler.Callback[] viewHandlers = mViewHandlers;
        if(viewHandlers != null){
            for (int i = 0; i < viewHandlers.length; i++) {
                viewHandlers[i].handleMessage(msg);
            }
        }
	}

	/**
	 * Иницилизация шины.
	 * Так как она имеет статический доступ, то должна иметь синглтон.
	 * Именно в этот момент задаются поточные слои и их команды.
	 * @param context
	 */
	public static void initInstance(final Context context, final ModelLayerInterface[] modelLayers) {
        sInstance = new EventBus(context, modelLayers);
	}

	public static void initFake(final Context context){
		sInstance = new EventBus(context);
		//Stub иинициализция
	}

	/**
	 * @return инстанс шины
	 */
    public static EventBus getInst() {
		return sInstance;
	}

	public Context getApplicationContext() {
        return mContext;
	}

    /**
     * Подписка view(контроллера) на шину
     * @param controller контроллер
     */
	public final void subscribe(final Handler.Callback controller) {
        // Copy-on-write under a lock on mMainThreadCallback. Writers are serialised while readers
        // use the volatile array without locking. Subscribing the same instance twice is logged
        // and ignored.
        synchronized (mMainThreadCallback) {
            if(!ArrayUtils.isEmpty(mViewHandlers)){
                for (Handler.Callback viewHandler : mViewHandlers) {
                    if (viewHandler == controller) {
                        Log.e(TAG, "Already subscribed " + controller.getClass().getName());
                        return;
                    }
                }
            }

            final int oldLength = mViewHandlers == null ? 0 : mViewHandlers.length;

            final Handler.Callback[] viewHandlers = new Handler.Callback[oldLength + 1];
            if(oldLength != 0){
                System.arraycopy(mViewHandlers, 0, viewHandlers, 0, oldLength);
            }
            viewHandlers[oldLength] = controller;

            mViewHandlers = viewHandlers;
		}
	}

    /**
     * Отписка контроллера от шины
     * @param controller контроллер
     */
	public final void unsubscribe(final Handler.Callback controller) {
		synchronized (mMainThreadCallback) {

            // Does nothing if nothing was ever subscribed, because mViewHandlers is still null. An
            // unknown controller leaves the array unchanged.
            final Handler.Callback[] oldHandlers = mViewHandlers;
            final int oldLength = oldHandlers == null ? 0 : oldHandlers.length;
            for (int i = 0; i < oldLength; i++) {
                if(oldHandlers[i] == controller){
                    final Handler.Callback[] newHandlers = new Handler.Callback[oldLength - 1];
                    System.arraycopy(oldHandlers, 0, newHandlers, 0, i);
                    System.arraycopy(oldHandlers, i + 1, newHandlers, i, oldLength - (i + 1));
                    mViewHandlers = newHandlers;
                    break;
                }
            }

		}
	}

	//----------------- функции для отправки сообщений во view --------------------------

    /**
     * Функция для отправки сообщений во view(тоесть в ui итерацию)
     * @param action
     */
	public final void sendViewMessage(final int action) {
        sendViewMessage(action, 0, 0, null, null);
	}

    /**
     * Функция для отправки сообщений во view(тоесть в ui итерацию)
     * @param action
     * @param data
     */
	public final void sendViewMessage(final int action, final Object data) {
        sendViewMessage(action, 0, 0, data, null);
	}

    /**
     * Функция для отправки сообщений во view(тоесть в ui итерацию)
     * @param action
     * @param arg1
     * @param arg2
     * @param data
     */
	public final void sendViewMessage(final int action, final int arg1, final int arg2, final Object data) {
        sendViewMessage(action, arg1, arg2, data, null);
	}

    /**
     * Функция для отправки сообщений во view(тоесть в ui итерацию)
     * @param action
     * @param arg1
     * @param arg2
     * @param data
     * @param bdl
     */
	public final void sendViewMessage(final int action, final int arg1, final int arg2, final Object data, final Bundle bdl) {
		// On the main thread the message is dispatched synchronously, bypassing the queue. The
		// message obtained here is then never sent through the handler. Elsewhere it is posted to
		// the main looper.
		final Message messageToView = Message.obtain(mMainHandler, action, arg1, arg2, data);
		if (messageToView != null && mMainHandler != null) {
			messageToView.setData(bdl);
            if(Looper.myLooper() == Looper.getMainLooper()){
                handleViewMessage(messageToView);
            } else {
                mMainHandler.sendMessage(messageToView);
            }
		}
	}

	//----------------- функции для отправки сообщений по слоям --------------------

    /**
     * Функция для отправки сообщений во все слои
     * @param action
     */
	public final void sendModelMessage(final int action) {
		sendModelMessage(action, 0, 0, null, null);
	}

    /**
     * Функция для отправки сообщений во все слои
     * @param action
     * @param data
     */
	public final void sendModelMessage(final int action, final Object data) {
		sendModelMessage(action, 0, 0, data, null);
	}

    /**
     * Функция для отправки сообщений во все слои
     * @param action
     * @param arg1
     * @param arg2
     * @param data
     */
	public final void sendModelMessage(final int action, final int arg1, final int arg2, final Object data) {
		sendModelMessage(action, arg1, arg2, data, null);
	}

    /**
     * Функция для отправки сообщений во все слои
     * @param action
     * @param arg1
     * @param arg2
     * @param data
     * @param bdl
     */
	public final void sendModelMessage(final int action, final int arg1, final int arg2, final Object data, final Bundle bdl) {
        // Broadcasts a separate Message to every layer, since one Message instance cannot be
        // queued on several handlers.
        for (int i = 0; i < mModelHandlers.length; i++) {
            sendMessageToTarget(mModelHandlers[i], action, arg1, arg2, data, bdl);
        }
    }

	//------------------ прочие функции для отправки сообщений -----------------------

	public final void dispose(){
        // Quits each layer looper, discarding pending messages. Sending to the layers afterwards
        // has no effect.
        for (int i = 0; i < mModelHandlers.length; i++) {
            mModelHandlers[i].getLooper().quit();
        }
	}

	private static void sendMessageToTarget(final Handler handler, final int  action, final int arg1, final int arg2, final Object data, final Bundle bdl) {
		final Message messageToView = Message.obtain(handler, action, arg1, arg2, data);
		if (messageToView != null && handler != null) {
			messageToView.setData(bdl);
			handler.sendMessage(messageToView);
		}
	}
}
