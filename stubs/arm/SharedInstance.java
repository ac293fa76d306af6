/*
 * Stand-in for arm.SharedInstance, an outside library's marker type for shared singletons (used by
 * com.torrino.anim.ProgressDialogHelper's instance holder).
 */
package arm;

public interface SharedInstance {
}
