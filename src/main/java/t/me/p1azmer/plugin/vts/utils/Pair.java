package t.me.p1azmer.plugin.vts.utils;

/**
 * Two values kept together. Pairs are equal when both parts are, so a pair can key a map.
 */
public record Pair<A, B>(A first, B second) {

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }
}
