/*
 * Empty abstract class with no members, state or behavior.
 */
package camera;

public abstract class CameraShapeMap {
}
