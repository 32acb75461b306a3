package unnamed;

public interface AnimatorListener2
{
    public abstract void onStart(Animator animator);

    public abstract void onEnd(Animator animator);

    public abstract void onCancel();
}
