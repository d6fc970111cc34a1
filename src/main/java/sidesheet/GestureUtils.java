/*
 * Reports whether horizontal speed exceeds vertical speed by comparing absolute values; a tie
 * counts as not horizontal.
 */
package sidesheet;

public final class GestureUtils {

                                public static boolean isHorizontalDominant(float xVelocity, float yVelocity) {
    return Math.abs(xVelocity) > Math.abs(yVelocity);
  }
}
