// Stand-in for the support library's ContextCompat, which no reachable registry serves: MyAdapter only declares a field of it.
package android.support.v4.content;

/**
 * Empty, unlike the library's class of static helpers.
 */
public class ContextCompat {
}
