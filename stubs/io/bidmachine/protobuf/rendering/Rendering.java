// Stand-in for io.bidmachine.protobuf.rendering.Rendering, the rendering SDK's generated protocol messages, which no registry serves: the task buckets of a phase event.
package io.bidmachine.protobuf.rendering;

import java.util.ArrayList;
import java.util.List;

public final class Rendering {
    private Rendering() {}

    public static final class Phase {
        private Phase() {}

        public static final class Event {
            private Event() {}

            public enum EventName {
                EVENT_NAME_ON_IMPRESSION,
                EVENT_NAME_ON_BILLABLE_IMPRESSION,
                EVENT_NAME_ON_CLICK,
                EVENT_NAME_ON_CLICK_RESOLVED,
                EVENT_NAME_ON_MUTE,
                EVENT_NAME_ON_UNMUTE,
                EVENT_NAME_ON_PAUSE,
                EVENT_NAME_ON_RESUME,
                EVENT_NAME_ON_SKIP,
                EVENT_NAME_ON_CLOSE,
                EVENT_NAME_ON_START,
                EVENT_NAME_ON_FIRST_QUARTILE,
                EVENT_NAME_ON_MIDPOINT,
                EVENT_NAME_ON_THIRD_QUARTILE,
                EVENT_NAME_ON_COMPLETE,
                EVENT_NAME_ON_PROGRESS,
                EVENT_NAME_ON_USE_CUSTOM_CLOSE,
                EVENT_NAME_ON_SCHEDULED,
                EVENT_NAME_ON_NAVIGATE,
                EVENT_NAME_ON_EXPAND,
                EVENT_NAME_ON_COLLAPSE,
                EVENT_NAME_ON_LAYOUT_CHANGED
            }

            /** A bucket of tasks: its mode, animation timing, state groups and the tasks around the event. */
            public static final class TaskBucket {
                final String mode;
                final String animationTiming;
                final List<Object> parts;

                TaskBucket(Builder builder) {
                    this.mode = builder.mode;
                    this.animationTiming = builder.animationTiming;
                    this.parts = new ArrayList<>(builder.parts);
                }

                public static Builder newBuilder() {
                    return new Builder();
                }

                @Override
                public String toString() {
                    // Prints this stub's own brace format rather than protobuf's text format.
                    return "{mode=" + mode + ", timing=" + animationTiming + ", " + parts + "}";
                }

                public static final class Builder {
                    String mode;
                    String animationTiming;
                    final List<Object> parts = new ArrayList<>();

                    public Builder setMode(String value) {
                        mode = value;
                        return this;
                    }

                    public Builder setAnimationTiming(String value) {
                        animationTiming = value;
                        return this;
                    }

                    public Builder addAllStateGroups(Iterable<?> values) {
                        return add("stateGroups", values);
                    }

                    public Builder addAllBeforeTasks(Iterable<?> values) {
                        return add("beforeTasks", values);
                    }

                    public Builder addAllTasks(Iterable<?> values) {
                        return add("tasks", values);
                    }

                    public Builder addAllAfterTasks(Iterable<?> values) {
                        return add("afterTasks", values);
                    }

                    /**
                     * Stores each call as one "name=[...]" text entry in a shared list, so a
                     * field's values can't be read back and a repeat call adds a second entry
                     * instead of extending one repeated field; null values are kept, whereas
                     * protobuf's generated addAll throws NullPointerException.
                     */
                    private Builder add(String name, Iterable<?> values) {
                        List<Object> list = new ArrayList<>();
                        for (Object value : values) {
                            list.add(value);
                        }
                        parts.add(name + "=" + list);
                        return this;
                    }

                    public TaskBucket build() {
                        return new TaskBucket(this);
                    }
                }
            }
        }
    }
}
