/*
 * Work unit whose execute result decides whether it is kept in storage.
 */
package ru.valvonex.tools.persisttask;

public interface PersistTask {
  public boolean execute();

  public String getKey();

  public void onAddedToDatabase();
}
