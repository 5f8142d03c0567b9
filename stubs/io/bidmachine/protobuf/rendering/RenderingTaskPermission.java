// Stand-in for io.bidmachine.protobuf.rendering.RenderingTaskPermission, the rendering SDK's generated protocol message, which no registry serves: a task-permission request; its bytes are its text in UTF-8.
package io.bidmachine.protobuf.rendering;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RenderingTaskPermission {
    private final Request request;

    RenderingTaskPermission(Request request) {
        this.request = request;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Gives the UTF-8 bytes of the request's text, not the protobuf wire encoding, so the real
     * message's parseFrom can't read them; with no request set the text is "null".
     */
    public byte[] toByteArray() {
        return String.valueOf(request).getBytes(StandardCharsets.UTF_8);
    }

    public static final class Builder {
        private Request request;

        public Builder setRequest(Request.Builder builder) {
            request = builder.build();
            return this;
        }

        public RenderingTaskPermission build() {
            return new RenderingTaskPermission(request);
        }
    }

    /** The request: the event's name, source, optional value and its task buckets. */
    public static final class Request {
        final Rendering.Phase.Event.EventName eventName;
        final String eventSource;
        final String eventValue;
        final List<Rendering.Phase.Event.TaskBucket> taskBuckets;

        Request(Builder builder) {
            this.eventName = builder.eventName;
            this.eventSource = builder.eventSource;
            this.eventValue = builder.eventValue;
            this.taskBuckets = new ArrayList<>(builder.taskBuckets);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public String toString() {
            return "{event=" + eventName + ", source=" + eventSource + ", value=" + eventValue + ", buckets=" + taskBuckets + "}";
        }

        public static final class Builder {
            Rendering.Phase.Event.EventName eventName;
            String eventSource;
            String eventValue;
            final List<Rendering.Phase.Event.TaskBucket> taskBuckets = new ArrayList<>();

            public Builder setEventName(Rendering.Phase.Event.EventName value) {
                eventName = value;
                return this;
            }

            public Builder setEventSource(String value) {
                eventSource = value;
                return this;
            }

            public Builder setEventValue(String value) {
                eventValue = value;
                return this;
            }

            public Builder addAllTaskBuckets(Iterable<Rendering.Phase.Event.TaskBucket> values) {
                // Keeps null buckets, whereas protobuf's generated addAll throws
                // NullPointerException on a null element.
                for (Rendering.Phase.Event.TaskBucket value : values) {
                    taskBuckets.add(value);
                }
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }
    }
}
