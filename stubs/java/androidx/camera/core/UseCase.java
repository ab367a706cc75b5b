// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

/**
 * Stand-in for CameraX's UseCase (androidx.camera:camera-core, not served by the registry): what
 * can be bound to the camera.
 */
public abstract class UseCase {

    UseCase() {
    }
}
