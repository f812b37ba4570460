/*
 * Exposes a custom permission name as a compile-time constant.
 */
package cc.syrenex.qbg.bossqbg;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "cc.syrenex.qbg.permission.MIPUSH_RECEIVE";
  }
}
