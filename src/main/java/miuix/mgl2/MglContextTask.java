package miuix.mgl2;

/**
 * Work a context runs on its GL thread; kind 0 destroys the graphics, 1 clears the objects, 2
 * checks for leaked objects.
 */
public final class MglContextTask implements Runnable {
    private final MglContext mContext;
    private final int mKind;

    public MglContextTask(MglContext context, int kind) {
        this.mContext = context;
        this.mKind = kind;
    }

    @Override
    public void run() {
        switch (mKind) {
            case 0:
                MglContext.runDestroyGraphic(mContext);
                break;
            case 1:
                MglContext.runClearObject(mContext);
                break;
            default:
                MglContext.runCheckObjectLeak(mContext);
                break;
        }
    }
}
