/*
 * Holds two permission name constants, each prefixed with the chat.ola.vn package.
 */
package chat.ola.vn;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="chat.ola.vn.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="chat.ola.vn.permission.MAPS_RECEIVE";
  }
}
