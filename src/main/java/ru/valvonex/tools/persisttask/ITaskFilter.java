/*
 * Callback that edits the loaded tasks in place before the manager runs them.
 */
package ru.valvonex.tools.persisttask;

import java.util.Collection;

public interface ITaskFilter {

  void filter(Collection<PersistTask> tasks);
}
