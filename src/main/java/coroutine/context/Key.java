package coroutine.context;

/**
 * Identifies one kind of {@link Element} in a {@link Context2}.
 */
public interface Key {
}
