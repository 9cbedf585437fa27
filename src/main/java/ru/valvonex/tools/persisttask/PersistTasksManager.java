/*
 * Runs tasks on a shared cached thread pool. Once a storage is set, it records tasks that fail and
 * deletes stored tasks that later succeed. All storage calls go through one background handler
 * thread created in setStorage, so saves, deletes and loads run one at a time in the order they
 * were sent. Keys of loaded tasks go into a shared synchronized set before those tasks run. When a
 * run finishes, that set tells a stored task (delete it on success, keep it on failure) from a new
 * one (save it on failure). loadStoredTasks does nothing until setStorage has been called.
 */
package ru.valvonex.tools.persisttask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.valvonex.tools.NamedThreadFactory;

/**
 * Схема работы:
 *
 * 1) задаем хранилище, только после этого будет происходить сохранение данных
 * PersistTasksManager.getInstance().setStorage(new MyPersisttTaskStorage());
 *
 * 2) Cоздание и выполнение PersistTask
 * PersistTasksManager.getInstance().execute(new MyPersistTask());
 * Если execute() задачи вернул false (или бросил исключение), задано хранилище и задача
 * не была загружена из хранилища, она сохраняется методом savePersistTask(PersistTask),
 * после чего вызывается onAddedToDatabase
 *
 * 3) При успешном завершении задачи, загруженной из хранилища,
 * она удаляется из хранилища методом deletePersistTask(PersistTask)
 *
 * 4) Загрузка сохраненных задач
 * Перед выполнением все задачи из хранилища предоставляются для фильтрации.
 * PersistTasksManager.getInstance().loadStoredTasks(new ITaskFilter() {
 *   void filter(Collection<PersistTask> tasks) {
 *
 *   }
 * });
 *
 */
public class PersistTasksManager {
  /**
   * The cached pool gives each execute call an idle thread or a new one, so tasks run concurrently
   * with no upper bound.
   */
  private final static Executor THREAD_POOL = Executors.newCachedThreadPool(new NamedThreadFactory("persist task pool"));

  private static final int MSG_DELETE_TASK = 1;
  private static final int MSG_SAVE_TASK = 2;
  private static final int MSG_LOAD_ALL_TASKS = 3;

  /**
   * Keys of loaded tasks whose run has not finished yet; it is synchronized because the storage
   * thread adds to it while pool threads remove from it, and duplicate keys collapse into one
   * entry.
   */
  private final Collection<String> mTasksFromStorage = Collections.synchronizedSet(new HashSet<String>());

  private PersistTaskStorage mStorage;
  private Handler mStorageHandler;

  private PersistTasksManager() {
  }

  private static class InstanceHolder {
    public final static PersistTasksManager INSTANCE = new PersistTasksManager();
  }

  public static PersistTasksManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void setStorage(PersistTaskStorage storage) {
    mStorage = storage;

    final HandlerThread storageHandlerThread = new HandlerThread(PersistTasksManager.class.getName() + "_storage");
    storageHandlerThread.start();
    // Every storage message is handled on the looper of the thread started just above, never on
    // the caller's thread.
    mStorageHandler = new Handler(storageHandlerThread.getLooper(), new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_SAVE_TASK:
            final PersistTask taskToSave = (PersistTask) msg.obj;
            mStorage.savePersistTask(taskToSave);
            // Runs on the storage thread, and only after the save call has returned.
            taskToSave.onAddedToDatabase();
            break;
          case MSG_DELETE_TASK:
            mStorage.deletePersistTask((PersistTask) msg.obj);
            break;
          case MSG_LOAD_ALL_TASKS:
            final Collection<PersistTask> tasks = mStorage.loadPersistTasks();
            // The filter gets the loaded collection itself, so whatever it removes is not
            // executed; a null filter skips this step.
            if (tasks != null && msg.obj != null) {
              final ITaskFilter filter = (ITaskFilter) msg.obj;
              filter.filter(tasks);
            }

            if (tasks != null && !tasks.isEmpty()) {
              for(PersistTask task : tasks) {
                // The key is recorded before execute so the finished run finds it and deletes or
                // keeps the stored copy instead of saving it a second time.
                mTasksFromStorage.add(task.getKey());
                execute(task);
              }
            }
            break;
        }

        // Returning false lets Handler fall back to its own handleMessage, which is not overridden
        // here.
        return false;
      }
    });
  }

  public void loadStoredTasks(final ITaskFilter filter) {
    // Before setStorage there is no handler, so the request is dropped without notice.
    if (mStorageHandler != null) {
      mStorageHandler.sendMessage(mStorageHandler.obtainMessage(MSG_LOAD_ALL_TASKS, filter));
    }
  }

  public void execute(final PersistTask task) {
    THREAD_POOL.execute(new Runnable() {
      @Override
      public void run() {
        // res stays false when execute throws, so a throwing task is treated the same as one that
        // returned false.
        boolean res = false;
        try {
          res = task.execute();
        } catch (Throwable e) {
          e.printStackTrace();
        } finally {
          // Without a storage, results are not recorded at all.
          if (mStorage != null && mStorageHandler != null) {
            // Removing the key both tests whether the task came from storage and clears the mark.
            // Cases: stored+true sends a delete, stored+false sends nothing and the copy stays,
            // new+false sends a save, new+true sends nothing.
            boolean saveStoredTask = mTasksFromStorage.remove(task.getKey());
            if (res) {
              if (saveStoredTask) {
                mStorageHandler.sendMessage(mStorageHandler.obtainMessage(MSG_DELETE_TASK, task));
              }
            } else if (!saveStoredTask) {
              mStorageHandler.sendMessage(mStorageHandler.obtainMessage(MSG_SAVE_TASK, task));
            }
          }
        }
      }
    });
  }
}
