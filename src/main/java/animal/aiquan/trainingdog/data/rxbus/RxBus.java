package animal.aiquan.trainingdog.data.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Values are posted under a code (see RxCode) and reach only the subscribers
 * of that code and type that are subscribed at the time.
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    private final Subject<Message> bus = PublishSubject.<Message>create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(int code, Object value) {
        bus.onNext(new Message(code, value));
    }

    public <T> Observable<T> toObservable(int code, Class<T> type) {
        return bus.filter(message -> message.code == code && type.isInstance(message.value))
                .map(message -> type.cast(message.value));
    }

    private static class Message {
        private final int code;
        private final Object value;

        private Message(int code, Object value) {
            this.code = code;
            this.value = value;
        }
    }
}
