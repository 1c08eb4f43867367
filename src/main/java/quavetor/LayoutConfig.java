package quavetor;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.r_2;

/**
 * One floating activity of a task as the multi-app manager tracks it: its activity and identity,
 * its place in the task's stack (index 0 = bottom), whether its panel has slid in, and the slide
 * messages waiting for the floating service.
 */
public final class LayoutConfig {
    public int id;
    public int width;
    public String tag;
    public boolean visible;
    public int mode;
    public boolean rounded;
    public boolean locked;
    public List items;
    public r_2 activity;
    /** Identity of the activity (its delegate's I). */
    public String token;
    /** The notify binder registered with the floating service for this activity. */
    public Object task;
    public int taskId;
    /** Place in the task's stack, 0 = bottom. */
    public int index;
    public boolean entered;
    public boolean finished;
    /** Dropped from the service: not re-announced when it reconnects. */
    public boolean detached;
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
}
