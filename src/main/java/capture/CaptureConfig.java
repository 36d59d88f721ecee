/*
 * Holds one fixed set of capture settings as static final constants, all assigned once by the
 * static initializer when the class is first loaded. Most settings are read through static
 * getters: build mode, entry type, residency, locale, camera shape and lens, resolution, image
 * format, orientation and organization details. The document type and the default result and
 * exception objects have no getter and are read straight from their fields. The class is abstract
 * and holds only static members, so callers use it as a holder and not as an instance.
 */
package capture;

import java.util.Locale;

import document.DocumentType;
import uz.myid.android.sdk.capture.MyIdException;
import uz.myid.android.sdk.capture.MyIdResult;
import uz.myid.android.sdk.capture.model.MyIdBuildMode;
import uz.myid.android.sdk.capture.model.MyIdCameraSelector;
import uz.myid.android.sdk.capture.model.MyIdCameraShape;
import uz.myid.android.sdk.capture.model.MyIdEntryType;
import uz.myid.android.sdk.capture.model.MyIdImageFormat;
import uz.myid.android.sdk.capture.model.MyIdOrganizationDetails;
import uz.myid.android.sdk.capture.model.MyIdResidentType;
import uz.myid.android.sdk.capture.model.MyIdResolution;
import uz.myid.android.sdk.capture.model.MyIdScreenOrientation;

public abstract class CaptureConfig {
   public static final MyIdBuildMode buildMode;
   public static final MyIdEntryType entryType;
   public static final MyIdResidentType residentType;
   public static final Locale locale;
   public static final MyIdCameraShape cameraShape;
   public static final MyIdCameraSelector cameraSelector;
   public static final MyIdResolution resolution;
   public static final MyIdImageFormat imageFormat;
   public static final MyIdScreenOrientation screenOrientation;
   public static final MyIdOrganizationDetails organizationDetails;
   public static final DocumentType documentType;
   public static final MyIdResult defaultResult;
   public static final MyIdException defaultException;

   public static MyIdBuildMode getBuildMode() {
      return buildMode;
   }

   public static MyIdEntryType getEntryType() {
      return entryType;
   }

   public static MyIdResidentType getResidentType() {
      return residentType;
   }

   public static Locale getLocale() {
      return locale;
   }

   public static MyIdCameraShape getCameraShape() {
      return cameraShape;
   }

   public static MyIdCameraSelector getCameraSelector() {
      return cameraSelector;
   }

   public static MyIdResolution getResolution() {
      return resolution;
   }

   public static MyIdImageFormat getImageFormat() {
      return imageFormat;
   }

   public static MyIdScreenOrientation getScreenOrientation() {
      return screenOrientation;
   }

   public static MyIdOrganizationDetails getOrganizationDetails() {
      return organizationDetails;
   }

   static {
      // Each field is final and set only here, so every getter returns the same object for the
      // life of the process.
      buildMode = MyIdBuildMode.PRODUCTION;
      entryType = MyIdEntryType.AUTH;
      residentType = MyIdResidentType.RESIDENT;
      // Language-only locale with no country or variant part.
      locale = new Locale("uz");
      cameraShape = MyIdCameraShape.CIRCLE;
      cameraSelector = MyIdCameraSelector.FRONT;
      resolution = MyIdResolution.RESOLUTION_480;
      imageFormat = MyIdImageFormat.PNG;
      screenOrientation = MyIdScreenOrientation.FULL;
      // Only the first string is given explicitly; the remaining arguments are passed exactly as
      // written.
      organizationDetails = new MyIdOrganizationDetails("700000000", null, 2, null);
      documentType = DocumentType.PASSPORT;
      // Shared default instances built once at class load, so every reader of these fields gets
      // the same objects.
      defaultResult = new MyIdResult(null, null, null, 7, null);
      defaultException = new MyIdException(null, null, 3, null);
   }
}
