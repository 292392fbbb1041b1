/*
 * Keeps twelve mutable shape attributes as untyped public fields: four corner treatments, four
 * corner sizes and four edge treatments. It copies them into a ShapeModel on request. The
 * no-argument constructor fills every field with defaults, setCornerSize replaces only the four
 * sizes, and buildModel casts each field to the model's type at the moment it is called.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import shape.CornerRadius;
import shape.CutCorner;
import shape.EdgeShape;
import shape.FixedCornerRadius;
import shape.RoundedCorner;
import shape.ShapeModel;
import support.ViewBindings;
import viewbinding.ViewBindingHolder;

/** Collects corner and edge attributes before building a shape model. */
public final class ShapeAppearanceHolder implements ViewBindingHolder  {
  /**
   * Because the fields are typed Object, any value can be stored, and a wrong type is caught only
   * by the cast in buildModel.
   */
  public Object topLeftCornerTreatment;
  public Object topRightCornerTreatment;
  public Object bottomRightCornerTreatment;
  public Object bottomLeftCornerTreatment;
  public Object topLeftCornerSize;
  public Object topRightCornerSize;
  public Object bottomRightCornerSize;
  public Object bottomLeftCornerSize;
  public Object topEdgeTreatment;
  public Object rightEdgeTreatment;
  public Object bottomEdgeTreatment;
  public Object leftEdgeTreatment;

  public ShapeAppearanceHolder() {
    // Each corner and edge gets its own new instance, so no two fields share one default object.
    topLeftCornerTreatment = new RoundedCorner();
    topRightCornerTreatment = new RoundedCorner();
    bottomRightCornerTreatment = new RoundedCorner();
    bottomLeftCornerTreatment = new RoundedCorner();
    // Sizes start at radius 0f until setCornerSize replaces all four.
    topLeftCornerSize = new FixedCornerRadius(0f);
    topRightCornerSize = new FixedCornerRadius(0f);
    bottomRightCornerSize = new FixedCornerRadius(0f);
    bottomLeftCornerSize = new FixedCornerRadius(0f);
    topEdgeTreatment = new EdgeShape(0);
    rightEdgeTreatment = new EdgeShape(0);
    bottomEdgeTreatment = new EdgeShape(0);
    leftEdgeTreatment = new EdgeShape(0);
  }

  /** Leaves all attributes unset. */
  public ShapeAppearanceHolder(int unused) {}

  @Override
  public View getRoot() {
    return (ConstraintLayout) topLeftCornerTreatment;
  }

  /** Applies the same radius to all corners. */
  public void setCornerSize(float cornerSize) {
    // New FixedCornerRadius objects replace the old ones instead of changing them. A model built
    // before this call therefore keeps its earlier sizes. For example, build a model, then call
    // setCornerSize(8f): the first model still holds 0f, and the next build gets 8f.
    topLeftCornerSize = new FixedCornerRadius(cornerSize);
    topRightCornerSize = new FixedCornerRadius(cornerSize);
    bottomRightCornerSize = new FixedCornerRadius(cornerSize);
    bottomLeftCornerSize = new FixedCornerRadius(cornerSize);
  }

  /** Builds the shape model from the current holder values. */
  public ShapeModel buildModel() {
    // Copies the fields one by one into a new model. After the int constructor every field is
    // null; casting null succeeds, so the model receives nulls.
    ShapeModel shapeAppearanceModel = new ShapeModel(0);
    shapeAppearanceModel.topLeftCorner = (ViewBindings) topLeftCornerTreatment;
    shapeAppearanceModel.topRightCorner = (ViewBindings) topRightCornerTreatment;
    shapeAppearanceModel.bottomRightCorner = (ViewBindings) bottomRightCornerTreatment;
    shapeAppearanceModel.bottomLeftCorner = (ViewBindings) bottomLeftCornerTreatment;

    // A field holding an object of another type throws ClassCastException on its cast, and no
    // model is returned.
    shapeAppearanceModel.topLeftCornerSize = (CornerRadius) topLeftCornerSize;
    shapeAppearanceModel.topRightCornerSize = (CornerRadius) topRightCornerSize;
    shapeAppearanceModel.bottomRightCornerSize = (CornerRadius) bottomRightCornerSize;
    shapeAppearanceModel.bottomLeftCornerSize = (CornerRadius) bottomLeftCornerSize;
    shapeAppearanceModel.topEdge = (EdgeShape) topEdgeTreatment;
    shapeAppearanceModel.rightEdge = (EdgeShape) rightEdgeTreatment;
    shapeAppearanceModel.bottomEdge = (EdgeShape) bottomEdgeTreatment;
    shapeAppearanceModel.leftEdge = (EdgeShape) leftEdgeTreatment;

    return shapeAppearanceModel;
  }

  public static void validateTreatment(ViewBindings cornerTreatment) {
    if (cornerTreatment instanceof RoundedCorner) {
      ((RoundedCorner) cornerTreatment).getClass();
    } else if (cornerTreatment instanceof CutCorner) {
      ((CutCorner) cornerTreatment).getClass();
    }
  }
}
