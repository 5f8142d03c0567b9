// Stand-in for io.bidmachine.rendering.model.x_2, an obfuscated SDK internal (rendering): the parameters of a task bucket of an event.
package io.bidmachine.rendering.model;

import java.util.List;

public final class x_2 {
    public final Enum<?> a;
    public final List<String> b;
    public final List<?> c;
    public final List<?> d;
    public final List<?> e;
    public final String f;

    public x_2(Enum<?> mode, List<String> stateGroups, List<?> beforeTasks, List<?> tasks, List<?> afterTasks, String animationTiming) {
        this.a = mode;
        this.b = stateGroups;
        this.c = beforeTasks;
        this.d = tasks;
        this.e = afterTasks;
        this.f = animationTiming;
    }
}
