/*
 * Holds a task's state, -1 until setState is called, an enabled flag and a kind fixed when the
 * object is constructed.
 */
package unnamed;

/**
 * 任务状态
 * 
 *
 */
public final class TaskState extends NetworkResponse
{
  private boolean isEnabled = false;
  private int kind;
  public int state = -1;

  public TaskState(int kind)
  {
    this.kind = kind;
  }

  public final void setState(int state)
  {
    this.state = state;
    
  }

  public final int getState()
  {
    return state;
  }
  
  public final void setEnabled(boolean enabled)
  {
    isEnabled = enabled;
   

  }

}
