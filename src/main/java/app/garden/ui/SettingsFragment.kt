/*
 * Drives the settings screen. Activity-result launchers are registered as fields and in onCreate,
 * the binding is inflated, and onViewCreated then gets the SettingsRepository and a
 * PurchaseManager, wires each control and starts coroutines that collect the settings, premium and
 * theme flows for the view's lifetime. Most choices are saved through SettingsRepository setters,
 * while a few one-time flags live in separate SharedPreferences files. binding is non-null only
 * between onCreateView and onDestroyView, and every binding!! in handlers and collectors depends
 * on that window. The public launchers and helpers can be reached by the listener and callback
 * objects that this fragment builds with itself as an argument.
 */
package app.garden.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.binding.SettingsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsFragment : Fragment() {

    /**
     * Created at construction time because registerForActivityResult must be called before the
     * fragment is created. The empty callback means a storage request's outcome is not handled
     * here; it is only seen the next time hasStoragePermission is checked.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    /**
     * POST_NOTIFICATIONS request of the reminder switch; the result checks or unchecks the switch.
     */
    @Suppress("UNCHECKED_CAST")
    val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        createSettingsResultCallback(2, this) as ActivityResultCallback<Boolean>
    )

    /**
     * A picked backup file: export into it or import it, as chosen in a dialog.
     */
    @Suppress("UNCHECKED_CAST")
    val importLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
        createSettingsResultCallback(0, this) as ActivityResultCallback<Uri?>
    )

    /**
     * The document created for an export; the categories chosen before, if any, select the sections.
     */
    @Suppress("UNCHECKED_CAST")
    val exportLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json"),
        createSettingsResultCallback(1, this) as ActivityResultCallback<Uri?>
    )

    /**
     * Opens the system app-details page from showPermissionDeniedDialog. Only RESULT_OK shows the
     * snackbar; any other result code shows nothing.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            showSnackbar("Paramètres de permissions mis à jour")
        }
    }
    
    /**
     * Both are assigned in onCreate, which is still early enough for registration, and are
     * launched only from click handlers set up after the view exists. Reading either before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var imagePickerLauncher: ActivityResultLauncher<String>
    private lateinit var filePickerLauncher: ActivityResultLauncher<Array<String>>
    
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once they
     * are destroyed; any access outside that window fails on the !! check.
     */
    var binding: SettingsBinding? = null

    /**
     * Assigned only in onViewCreated, so reading it or settingsManager earlier throws;
     * settingsManager exposes the same instance.
     */
    private lateinit var viewModel: SettingsRepository

    val settingsManager: SettingsRepository get() = viewModel

    /**
     * A new PurchaseManager is built on each view creation; the settings collector asks it for the
     * premium state on every emission.
     */
    lateinit var billingManager: PurchaseManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Initialisation du lanceur de sélection d'images
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // Persister l'autorisation d'accès à cet URI
                val contentResolver = requireContext().contentResolver
                // Only the read grant is persisted. takePersistableUriPermission keeps that access
                // across restarts, so the saved background URI stays readable.
                val takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION
                try {
                    contentResolver.takePersistableUriPermission(uri, takeFlags)
                } catch (e: SecurityException) {
                    // Some providers offer no persistable grant for this URI.
                }
                
                // The URI is saved whether or not the grant could be persisted.
                viewModel.setUserBackgroundUri(it)
            }
        }
        
        // Initialisation du lanceur de sélection de documents
        filePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let {
                // Persister l'autorisation d'accès à cet URI
                val contentResolver = requireContext().contentResolver
                // Read access only, persisted so the chosen database document can be reached again
                // after a restart.
                val takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION
                contentResolver.takePersistableUriPermission(uri, takeFlags)
                
                viewModel.setCustomDatabaseUri(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Obtained here, before any collector or listener below is attached, so every use of
        // viewModel in them sees it already set.
        viewModel = SettingsRepository.getInstance(requireContext())
        billingManager = PurchaseManager(requireContext())
        
        // Initialiser le repository de consentement si nécessaire
        ConsentManager.getInstance(requireContext())
        
        // Configuration du sélecteur d'image
        binding!!.pickImageButton.setOnClickListener {
            // GetContent filtered to any image type; the picked URI arrives in the callback
            // registered in onCreate.
            imagePickerLauncher.launch("image/*")
        }

        // The premium offer hands the purchase flow to BillingDialogClickListener.
        view.requireViewById<View>(R.id.buyPremiumButton).setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.settings_premium_header)
                .setMessage(R.string.settings_premium_offer)
                .setPositiveButton(R.string.settings_premium_buy, BillingDialogClickListener(this, 0))
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
        
        // Observer si l'utilisateur est un utilisateur premium
        viewLifecycleOwner.lifecycleScope.launch {
            // Premium status is read from billingManager on each settings emission. isPremiumFlow
            // below also writes premiumBadge, and whichever collector emits last sets it.
            viewModel.settingsFlow.collect { settings ->
                val isPremium = billingManager.isPremiumUser()
                
                // Adapter l'interface en fonction du statut premium
                binding!!.premiumStatusHeader.isVisible = isPremium
                
                // Activer/désactiver les options premium selon le statut
                binding!!.pickImageButton.isEnabled = isPremium
                // Picking a custom database file is gated by the same premium check as the
                // background image.
                binding!!.filePickerButton.isEnabled = isPremium
                
                binding!!.premiumBadge.isVisible = isPremium
            }
        }
        
        // Vérifier le statut premium
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isPremiumFlow.collect { isPremium ->
                binding!!.premiumBadge.isVisible = isPremium
            }
        }
        
        // Saved theme, reminder switch and days are restored first; the listeners are attached
        // afterwards, so restoring them saves nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeSwitchJob(this@SettingsFragment).run()
            binding!!.notificationsSwitch.setOnCheckedChangeListener(ToggleCheckListener(this@SettingsFragment, 0))
            // A new SliderChangeListener is created for each change event; it receives the slider
            // and its new value.
            binding!!.daysSlider.addOnChangeListener { slider, value, _ ->
                SliderChangeListener(this@SettingsFragment).onSliderChanged(slider, value)
            }
            // Invoked after the listeners are attached, so any change it makes to
            // notificationsSwitch or daysSlider reaches those listeners.
            ThemeSettingsLoader(this@SettingsFragment)()
        }
        // Runs in its own coroutine, so it does not wait for the theme restore above and can
        // interleave with it at suspension points.
        viewLifecycleOwner.lifecycleScope.launch { checkPremiumOnFirstRun() }
        
        // Configuration des contrôles UI
        binding!!.slider.contentDescription = getString(R.string.content_desc_slider)
        
        // Saves on every change, including changes made by code: the slider listener and the theme
        // collector below both set this switch and trigger this save.
        binding!!.switchDarkMode.setOnCheckedChangeListener { _, isChecked ->
            // Sauvegarder la préférence de thème
            viewModel.setDarkMode(isChecked)
        }
        
        binding!!.slider.addOnChangeListener { _, value, _ ->
            val theme = when {
                value < 0.3f -> ActivityTheme.NATURE
                value < 0.6f -> ActivityTheme.NATURE_DARK_GREEN
                else -> ActivityTheme.DARK
            }
            // The switch is written only when it disagrees with the chosen theme, so unchanged
            // states fire no listener. When it is written, the dark-mode listener above saves the
            // new value too.
            if (binding!!.switchDarkMode.isChecked != (theme == ActivityTheme.DARK)) {
                binding!!.switchDarkMode.isChecked = (theme == ActivityTheme.DARK)
            }
            
            // Sauvegarder la préférence de valeur du slider
            viewModel.setSliderValue(value)
        }

        // A single MenuClickListener class serves all seven buttons, each identified by its own
        // index from 0 to 6.
        binding!!.consentButton.setOnClickListener(MenuClickListener(0, this))
        binding!!.catalogButton.setOnClickListener(MenuClickListener(1, this))
        binding!!.creditsButton.setOnClickListener(MenuClickListener(2, this))
        binding!!.resetButton.setOnClickListener(MenuClickListener(3, this))
        binding!!.onboardingButton.setOnClickListener(MenuClickListener(4, this))
        binding!!.selectiveExportButton.setOnClickListener(MenuClickListener(5, this))
        binding!!.importButton.setOnClickListener(MenuClickListener(6, this))
        // Full export: no category selection is kept, so every section is written.
        binding!!.actionButton.setOnClickListener {
            requireContext().getSharedPreferences("backup_settings", Context.MODE_PRIVATE)
                .edit().remove("selected_categories").apply()
            // The suggested file name is the backup_filename format filled with the current
            // millisecond clock. The document the user creates comes back through exportLauncher's
            // callback.
            exportLauncher.launch(getString(R.string.backup_filename, System.currentTimeMillis()))
        }
        
        // Afficher la version de l'app
        try {
            // Flag 0 asks for no extra package data. A NameNotFoundException or any other failure
            // falls to the catch, which shows the unknown-version text.
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val version = packageInfo.versionName
            binding!!.versionText.text = getString(R.string.version_format, version)
        } catch (e: Exception) {
            e.printStackTrace()
            binding!!.versionText.text = getString(R.string.version_unknown)
        }
        
        // Gestion des clics sur les liens
        binding!!.privacyButton.setOnClickListener {
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy"))
                // The handler check comes first, so having no browser shows a snackbar instead of
                // throwing. The catch covers any other failure, such as a malformed intent.
                if (browserIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(browserIntent)
                } else {
                    showSnackbar("Aucune application pour ouvrir ce lien")
                }
            } catch (e: Exception) {
                showSnackbar("Impossible d'ouvrir le lien")
            }
        }
        
        // Sélecteur de documents
        binding!!.filePickerButton.setOnClickListener {
            filePickerLauncher.launch(arrayOf("application/*", "text/*"))
        }

        // A long press on a premium picker offers to remove the file it set.
        binding!!.pickImageButton.setOnLongClickListener { showRemoveImageDialog(Uri.EMPTY, true); true }
        binding!!.filePickerButton.setOnLongClickListener { showRemoveImageDialog(Uri.EMPTY, false); true }
        
        binding!!.feedbackButton.setOnClickListener {
            try {
                // ACTION_SENDTO with a mailto URI limits the matching apps to email clients; the
                // subject line is preset.
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:contact@mail.example")
                    putExtra(Intent.EXTRA_SUBJECT, "Nouveau plantes.db")
                }
                if (emailIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(emailIntent)
                } else {
                    showSnackbar("Aucune application de messagerie disponible")
                }
            } catch (e: Exception) {
                showSnackbar("Impossible d'envoyer un email")
            }
        }
        
        binding!!.rateButton.setOnClickListener {
            try {
                val uri = Uri.parse("market://details?id=" + requireContext().packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY drops the store page from the back stack once it is left, and
                // NEW_DOCUMENT opens it as its own entry in recents.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                
                if (goToMarket.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(goToMarket)
                } else {
                    // Si le Play Store n'est pas installé, ouvrir dans un navigateur
                    val webIntent = Intent(Intent.ACTION_VIEW, 
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName))
                    // The web fallback is started without a handler check; if nothing can open it,
                    // the ActivityNotFoundException lands in the catch below.
                    startActivity(webIntent)
                }
            } catch (e: Exception) {
                showSnackbar("Impossible d'ouvrir la page de notation")
            }
        }
        
        binding!!.shareButton.setOnClickListener {
            try {
                // The store link built from this package name is passed to share_message as its
                // format argument.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message, 
                        "https://play.google.com/store/apps/details?id=" + requireContext().packageName))
                }
                if (shareIntent.resolveActivity(requireContext().packageManager) != null) {
                    // createChooser makes the system show an app picker each time instead of going
                    // straight to a default handler.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
                } else {
                    showSnackbar("Aucune application pour partager disponible")
                }
            } catch (e: Exception) {
                showSnackbar("Impossible de partager l'application")
            }
        }
        
        binding!!.helpButton.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.help_title))
                .setMessage(getString(R.string.help_message))
                .setPositiveButton(getString(R.string.ok), null)
                .show()
        }
        
        // Charger les paramètres de thème sauvegardés
        viewLifecycleOwner.lifecycleScope.launch {
            // Saved values are applied only when a custom theme is flagged. Setting them fires the
            // switch and slider listeners, which save the values again, and the slider listener
            // may then flip the switch to match the slider's band.
            viewModel.themeSettingsFlow.collect { themeSettings ->
                // Mettre à jour le thème si nécessaire
                if (themeSettings.isUsingCustomTheme) {
                    binding!!.switchDarkMode.isChecked = themeSettings.isDarkMode
                    binding!!.slider.value = themeSettings.sliderValue
                }
            }
        }
        
        // Vérifier une seule fois au lancement
        val prefs = requireContext().getSharedPreferences("app_state", Context.MODE_PRIVATE)
        val hasCheckedPermissions = prefs.getBoolean("has_checked_permissions", false)
        if (!hasCheckedPermissions) {
            prefs.edit().putBoolean("has_checked_permissions", true).apply()
            
            // permission_checks is a separate preferences file from app_state, with its own flag
            // for storage permission.
            val permissionPrefs = requireContext().getSharedPreferences("permission_checks", Context.MODE_PRIVATE)
            val hasCheckedStoragePermission = permissionPrefs.getBoolean("storage_permissions_checked", false)
            
            // The request is skipped only when the flag is set and permission is held. If
            // permission is already held but not yet marked, only the flag is written; if
            // permission is missing, it is requested.
            if (!hasCheckedStoragePermission || !hasStoragePermission()) {
                // Marquer comme vérifié si la permission est déjà accordée
                if (hasStoragePermission()) {
                    permissionPrefs.edit().putBoolean("storage_permissions_checked", true).apply()
                } else {
                    // Seulement si nous n'avons toujours pas la permission, la demander
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        // The rationale path is taken only when the system reports that an
                        // explanation should be shown; otherwise the system prompt is launched
                        // directly.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestPermissionWithRationale(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            permissionLauncher.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
                        }
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        } else {
                            permissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Checks the same per-version permission that the launch-time request in onViewCreated asks
     * for.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
    
    /**
     * isUserBackground chooses both the dialog texts and which preference key removeFileUri
     * clears: the background one or the custom-database one.
     */
    fun showRemoveImageDialog(uri: Uri, isUserBackground: Boolean) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(if (isUserBackground) R.string.remove_background_title else R.string.remove_database_title)
            .setMessage(if (isUserBackground) R.string.remove_background_message else R.string.remove_database_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                if (isUserBackground) {
                    viewModel.removeFileUri(AppPreferenceKeys.RESOURCE_ID_USER_BACKGROUND)
                    showSnackbar("Fond supprimé")
                } else {
                    viewModel.removeFileUri(AppPreferenceKeys.RESOURCE_ID_CUSTOM_DATABASE)
                    showSnackbar("Base de données supprimée")
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
    
    /**
     * GONE rather than INVISIBLE, so the days section gives up its layout space; the companion's
     * setViewVisible forwards here.
     */
    fun setViewVisible(show: Boolean) {
        binding!!.daysSection.visibility = if (show) View.VISIBLE else View.GONE
    }
    
    /**
     * Offers the system app-details page, where permissions can be granted by hand; the outcome
     * returns through settingsLauncher.
     */
    fun showPermissionDeniedDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.permission_required))
            .setMessage(getString(R.string.permission_required_message))
            .setPositiveButton(getString(R.string.continue_button)) { _, _ ->
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", requireContext().packageName, null)
                    }
                    settingsLauncher.launch(intent)
                } catch (e: Exception) {
                    showSnackbar("Impossible d'ouvrir les paramètres système")
                }
            }
            .setNegativeButton(getString(R.string.cancel_button), null)
            .show()
    }
    
    /**
     * The explanatory dialog appears once per install; after that, this path goes straight to the
     * system prompt. The flag is saved before the dialog shows, so cancelling the dialog still
     * counts as shown.
     */
    private fun requestPermissionWithRationale(permission: String) {
        // N'afficher la boîte de dialogue que la première fois pour cette installation
        val prefs = requireContext().getSharedPreferences("app_state", Context.MODE_PRIVATE)
        val hasShownDialog = prefs.getBoolean("has_shown_permission_dialog", false)
        
        if (!hasShownDialog) {
            // Marquer comme affiché pour éviter des affichages répétés
            prefs.edit().putBoolean("has_shown_permission_dialog", true).apply()
            
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.permission_title))
                .setMessage(getString(R.string.permission_message))
                .setPositiveButton(getString(R.string.continue_button)) { _, _ ->
                    permissionLauncher.launch(arrayOf(permission))
                }
                .setNegativeButton(getString(R.string.cancel_button), null)
                .show()
        } else {
            // Lancer directement la demande de permission sans afficher la boîte de dialogue répétée
            permissionLauncher.launch(arrayOf(permission))
        }
    }
    
    // Afficher une snackbar avec le message spécifié
    fun showSnackbar(message: String) {
        // view is null before onCreateView and after onDestroyView; in that case the message is
        // dropped instead of crashing.
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
        }
    }
    
    fun updateCountText(count: Int) {
        // 0 picks the empty text, 1 the singular, and any other value, negatives included, the
        // plural. For example, 5 formats count_text_plural with 5.
        val text = when (count) {
            0 -> getString(R.string.count_text_empty)
            1 -> getString(R.string.count_text_singular, count)
            else -> getString(R.string.count_text_plural, count)
        }
        binding!!.countText.text = text
    }

    /**
     * Both forward unchanged, to showSnackbar and to showPermissionDeniedDialog respectively.
     */
    fun showMessage(message: String) = showSnackbar(message)

    fun onPermissionDenied() = showPermissionDeniedDialog()

    companion object {
        fun setViewVisible(fragment: SettingsFragment, show: Boolean) = fragment.setViewVisible(show)
    }

    /**
     * Empties every table of the logbook; the confirmation dialog comes before this call.
     */
    fun resetAllData() {
        // The coroutine is tied to the view lifecycle, so if the view is destroyed before the IO
        // step returns, the snackbar step is cancelled. Room does not allow clearAllTables on the
        // main thread, which is why it runs on Dispatchers.IO; the snackbar then resumes on the
        // main dispatcher.
        viewLifecycleOwner.lifecycleScope.launch {
            val database = GardenDatabase.getDatabase(requireContext())
            withContext(Dispatchers.IO) { database.clearAllTables() }
            showSnackbar(getString(R.string.debug_reset_success))
        }
    }
}
