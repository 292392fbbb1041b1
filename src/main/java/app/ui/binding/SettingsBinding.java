/*
 * Holds typed references to the views of the settings layout, found once so callers need no
 * findViewById calls. Both inflate overloads inflate R.layout.settings and hand the root to bind.
 * bind looks up every id in a fixed order and fails on the first absent one. Only when all are
 * found does it call the private constructor. getRoot returns the ScrollView so callers can set it
 * as content or add it to a container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarel.hortuslogbook.R;

/**
 * Views of the settings screen (layout settings): premium pickers, theme choice, theme slider with
 * its dark switch, reminders with the days-before slider, backup and reset actions, links and the
 * version. The root is the ScrollView.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView rather than the
   * plain View the interface declares.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView premiumStatusHeader;

  @NonNull
  public final TextView premiumBadge;

  @NonNull
  public final MaterialButton pickImageButton;

  @NonNull
  public final MaterialButton filePickerButton;

  /**
   * A RadioGroup despite the name; lightButton, darkButton and systemButton are looked up
   * separately from the whole tree, not through this group.
   */
  @NonNull
  public final RadioGroup themeSwitch;

  /**
   * Bound from R.id.light_button. This and dark_button are the only snake_case ids in the lookup,
   * so renaming either in the layout means changing that R.id reference in bind.
   */
  @NonNull
  public final RadioButton lightButton;

  @NonNull
  public final RadioButton darkButton;

  @NonNull
  public final RadioButton systemButton;

  /**
   * A second Slider beside daysSlider; the two are told apart only by their ids, R.id.slider and
   * R.id.daysSlider.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final SwitchMaterial switchDarkMode;

  @NonNull
  public final SwitchMaterial notificationsSwitch;

  /**
   * Typed as LinearLayout, so the element with this id must be a LinearLayout or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout daysSection;

  @NonNull
  public final Slider daysSlider;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView changeIndicator;

  @NonNull
  public final MaterialButton consentButton;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton selectiveExportButton;

  @NonNull
  public final MaterialButton importButton;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final MaterialButton onboardingButton;

  @NonNull
  public final MaterialButton helpButton;

  @NonNull
  public final MaterialButton privacyButton;

  @NonNull
  public final MaterialButton feedbackButton;

  @NonNull
  public final MaterialButton rateButton;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final MaterialButton catalogButton;

  @NonNull
  public final MaterialButton creditsButton;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so bind is the single way to build an instance, and every field arrives non-null
   * after its lookup check.
   */
  private SettingsBinding(@NonNull ScrollView rootView, @NonNull TextView premiumStatusHeader, @NonNull TextView premiumBadge, @NonNull MaterialButton pickImageButton, @NonNull MaterialButton filePickerButton, @NonNull RadioGroup themeSwitch, @NonNull RadioButton lightButton, @NonNull RadioButton darkButton, @NonNull RadioButton systemButton, @NonNull Slider slider, @NonNull SwitchMaterial switchDarkMode, @NonNull SwitchMaterial notificationsSwitch, @NonNull LinearLayout daysSection, @NonNull Slider daysSlider, @NonNull TextView countText, @NonNull TextView changeIndicator, @NonNull MaterialButton consentButton, @NonNull MaterialButton actionButton, @NonNull MaterialButton selectiveExportButton, @NonNull MaterialButton importButton, @NonNull MaterialButton resetButton, @NonNull MaterialButton onboardingButton, @NonNull MaterialButton helpButton, @NonNull MaterialButton privacyButton, @NonNull MaterialButton feedbackButton, @NonNull MaterialButton rateButton, @NonNull MaterialButton shareButton, @NonNull MaterialButton catalogButton, @NonNull MaterialButton creditsButton, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.premiumStatusHeader = premiumStatusHeader;
    this.premiumBadge = premiumBadge;
    this.pickImageButton = pickImageButton;
    this.filePickerButton = filePickerButton;
    this.themeSwitch = themeSwitch;
    this.lightButton = lightButton;
    this.darkButton = darkButton;
    this.systemButton = systemButton;
    this.slider = slider;
    this.switchDarkMode = switchDarkMode;
    this.notificationsSwitch = notificationsSwitch;
    this.daysSection = daysSection;
    this.daysSlider = daysSlider;
    this.countText = countText;
    this.changeIndicator = changeIndicator;
    this.consentButton = consentButton;
    this.actionButton = actionButton;
    this.selectiveExportButton = selectiveExportButton;
    this.importButton = importButton;
    this.resetButton = resetButton;
    this.onboardingButton = onboardingButton;
    this.helpButton = helpButton;
    this.privacyButton = privacyButton;
    this.feedbackButton = feedbackButton;
    this.rateButton = rateButton;
    this.shareButton = shareButton;
    this.catalogButton = catalogButton;
    this.creditsButton = creditsButton;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
   * and the caller must attach the root itself.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent only supplies layout
    // params here, and inflate returns the layout's own root rather than the parent, which bind
    // needs as the ScrollView.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // With attachToParent true a non-null parent is required, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the id lookups on the fresh root; a layout lacking any required id ends in the
    // NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Works on any tree shaped like the settings layout, for example one inflated elsewhere. The
   * root must be a ScrollView with all 29 ids somewhere inside it.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed; the error code
    // past the block is where that value is read.
    int id;
    // Labeled block: any break jumps to the error code after it, while a full pass returns from
    // inside. The throw therefore runs only when some lookup came back null.
    missingId: {
      id = R.id.premiumStatusHeader;
      // findChildViewById searches inside rootView's children and never matches rootView itself. A
      // root that is not a ViewGroup finds nothing, so this first lookup fails and the error names
      // premiumStatusHeader.
      TextView premiumStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (premiumStatusHeader == null) {
        break missingId;
      }
      // Lookups run in field order and stop at the first miss: if both premiumBadge and
      // versionText are absent, only premiumBadge is reported.
      id = R.id.premiumBadge;
      TextView premiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }
      id = R.id.pickImageButton;
      MaterialButton pickImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pickImageButton == null) {
        break missingId;
      }
      id = R.id.filePickerButton;
      MaterialButton filePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (filePickerButton == null) {
        break missingId;
      }
      id = R.id.themeSwitch;
      RadioGroup themeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (themeSwitch == null) {
        break missingId;
      }
      id = R.id.light_button;
      RadioButton lightButton = ViewBindings.findChildViewById(rootView, id);
      if (lightButton == null) {
        break missingId;
      }
      id = R.id.dark_button;
      RadioButton darkButton = ViewBindings.findChildViewById(rootView, id);
      if (darkButton == null) {
        break missingId;
      }
      id = R.id.systemButton;
      RadioButton systemButton = ViewBindings.findChildViewById(rootView, id);
      if (systemButton == null) {
        break missingId;
      }
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }
      id = R.id.switchDarkMode;
      SwitchMaterial switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }
      id = R.id.notificationsSwitch;
      SwitchMaterial notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }
      id = R.id.daysSection;
      LinearLayout daysSection = ViewBindings.findChildViewById(rootView, id);
      if (daysSection == null) {
        break missingId;
      }
      id = R.id.daysSlider;
      Slider daysSlider = ViewBindings.findChildViewById(rootView, id);
      if (daysSlider == null) {
        break missingId;
      }
      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.changeIndicator;
      TextView changeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (changeIndicator == null) {
        break missingId;
      }
      id = R.id.consentButton;
      MaterialButton consentButton = ViewBindings.findChildViewById(rootView, id);
      if (consentButton == null) {
        break missingId;
      }
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.selectiveExportButton;
      MaterialButton selectiveExportButton = ViewBindings.findChildViewById(rootView, id);
      if (selectiveExportButton == null) {
        break missingId;
      }
      id = R.id.importButton;
      MaterialButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }
      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }
      id = R.id.onboardingButton;
      MaterialButton onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }
      id = R.id.helpButton;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }
      id = R.id.privacyButton;
      MaterialButton privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }
      id = R.id.feedbackButton;
      MaterialButton feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }
      id = R.id.rateButton;
      MaterialButton rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }
      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.catalogButton;
      MaterialButton catalogButton = ViewBindings.findChildViewById(rootView, id);
      if (catalogButton == null) {
        break missingId;
      }
      id = R.id.creditsButton;
      MaterialButton creditsButton = ViewBindings.findChildViewById(rootView, id);
      if (creditsButton == null) {
        break missingId;
      }
      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      // The ScrollView cast comes after all 29 lookups. A ViewGroup root of another type passes
      // every lookup and then fails here with ClassCastException, not the missing-view exception.
      return new SettingsBinding((ScrollView) rootView, premiumStatusHeader, premiumBadge, pickImageButton, filePickerButton, themeSwitch, lightButton, darkButton, systemButton, slider, switchDarkMode, notificationsSwitch, daysSection, daysSlider, countText, changeIndicator, consentButton, actionButton, selectiveExportButton, importButton, resetButton, onboardingButton, helpButton, privacyButton, feedbackButton, rateButton, shareButton, catalogButton, creditsButton, versionText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/versionText, so the message names the layout id rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a plain NullPointerException, so code that wants to catch a layout mismatch must
    // catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
