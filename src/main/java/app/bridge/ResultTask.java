package app.bridge;

import reply.MethodReply;

/**
 * Posted reply to a method call; kind 0 answers that the method is not implemented, kind 2
 * answers with the value.
 */
public final class ResultTask implements Runnable {
    public final MethodReply result;
    public final int kind;
    public final Object value;

    public ResultTask(MethodReply result, int kind) {
        this(result, null, kind);
    }

    public ResultTask(MethodReply result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                result.notImplemented();
                break;
            case 2:
                result.success(value);
                break;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
