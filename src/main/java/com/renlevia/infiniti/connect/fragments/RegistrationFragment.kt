/*
 * Runs a registration form screen whose fields, spinners and submit button live in one inflated
 * layout, so onCreateView must run initViews before any other setup touches the lateinit views.
 * Each input's text watcher may clean the text, judges it through RegisterValidationUtil, and
 * passes the verdict to setFieldState, which restyles the field, toggles its error label and
 * recomputes whether submit is enabled from the eleven boolean flags. Password edits also drive a
 * live policy panel with a length counter and four character-class rules, and keep the
 * retype-match flag in step. On submit the values are written to the NNAEnrollmentService
 * singleton and, unless the connectivity status is 0, the host is told through its
 * RegistrationFlowListener. An EmailPresenter reports back through displayEmailError and
 * cleanEmailError.
 */
package com.renlevia.infiniti.connect.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.fragments.SXMFragment
import com.renlevia.connect.shared.model.util.NetworkUtil
import com.renlevia.connect.shared.presenter.mvpviews.subscription.EmailContract
import com.renlevia.connect.shared.presenter.subscription.EmailPresenter
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.activities.RegisterActivity
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.listeners.RegistrationFlowListener
import com.renlevia.infiniti.connect.util.RegisterValidationUtil
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import java.util.regex.Pattern

/**
 * Can only be hosted by a RegisterActivity; onAttach throws for any other context.
 */
class RegistrationFragment : SXMFragment(), View.OnClickListener, EmailContract.EmailView {
    /**
     * Set in onAttach and cleared in onDetach; while it is null, a submit click records the field
     * data but notifies no one.
     */
    private var listener: RegistrationFlowListener? = null

    /**
     * Keyed by the entry the state spinner shows (the short-name array), with the long name as the
     * value, which is what gets stored as the region.
     */
    private lateinit var stateMap: HashMap<String, String>
    /**
     * Keyed by the carrier entry the spinner shows (the long-name array), with the short name as
     * the value, which is what gets sent as the network operator.
     */
    private lateinit var carrierMap: HashMap<String, String>

    /**
     * This field, etEmailField, emailFieldValid, policyDismiss and emailPresenter are internal
     * rather than private, so other code in the same module can read or change them.
     */
    internal lateinit var svRegistrationContainer: ScrollView
    private lateinit var llSubmitButton: LinearLayout
    private lateinit var tvSubmitText: TextView
    private lateinit var etFirstNameField: EditText
    private lateinit var etLastNameField: EditText
    internal lateinit var etEmailField: EditText
    private lateinit var etPasswordField: EditText
    private lateinit var etAddressLine1Field: EditText
    private lateinit var etAddressLine2Field: EditText
    private lateinit var etZipField: EditText
    private lateinit var etCityField: EditText
    private lateinit var spStateField: Spinner
    private lateinit var etMobileNumberField: EditText
    private lateinit var spCarrierField: Spinner
    private lateinit var etRetypePasswordField: EditText
    private lateinit var llPasswordPolicy: LinearLayout
    private lateinit var ivClosePasswordPolicy: ImageView
    /**
     * Set to true by the close icon; from then on handlePassword keeps the policy panel hidden,
     * and nothing in this class sets it back to false.
     */
    internal var policyDismiss = false

    private lateinit var llNamesContainer: LinearLayout
    private lateinit var llEmailContainer: LinearLayout
    private lateinit var llPasswordContainer: ConstraintLayout
    private lateinit var llAddress1Container: LinearLayout
    private lateinit var llAddress2ZipContainer: LinearLayout
    private lateinit var llCityStateContainer: LinearLayout
    private lateinit var llMobileInfoContainer: LinearLayout

    private lateinit var tvFirstNameFieldError: TextView
    private lateinit var tvLastNameFieldError: TextView
    private lateinit var tvEmailFieldError: TextView
    private lateinit var tvPasswordFieldError: TextView
    private lateinit var tvAddressLine1FieldError: TextView
    private lateinit var tvZipFieldError: TextView
    private lateinit var tvCityFieldError: TextView
    private lateinit var tvStateFieldError: TextView
    private lateinit var tvMobileNumberFieldError: TextView
    private lateinit var tvCarrierFieldError: TextView
    private lateinit var tvErrorField:TextView
    private lateinit var tvZipTitle:TextView

    private var firstNameFieldValid = false
    private var lastNameFieldValid = false
    internal var emailFieldValid = false
    private var passwordFieldValid = false
    private var passwordRetypeValid = false
    private var addressLine1FieldValid = false
    private var zipFieldValid = false
    private var cityFieldValid = false
    private var stateFieldValid = false
    private var mobileNumberFieldValid = false
    private var carrierFieldValid = false

    /**
     * Each spinner fires onItemSelected once when its adapter is attached; these flags let that
     * first call be skipped so the form does not show errors before the user has touched anything.
     */
    private var stateSpinnerInitiated = false
    private var carrierSpinnerInitiated = false

    /**
     * Created at the end of onCreateView, so it does not exist before the view is built.
     */
    internal lateinit var emailPresenter: EmailPresenter

    /**
     * Order matters: views are bound first, then filters and watchers are attached, spinners are
     * filled, and focus listeners are set, so each step finds its lateinit views already assigned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_registration, container, false)
        initViews(view)
        setClickListeners()
        setInputFilters()
        setInputListeners()
        initSpinners()
        initScrollBehavior()
        // The password policy panel starts hidden and only appears once the password text changes.
        handlePasswordPatternLayout(false)
        emailPresenter = EmailPresenter(this)
        return view
    }

    private fun initViews(v: View) {
        svRegistrationContainer = v.findViewById(R.id.sv_registration)

        tvSubmitText = v.findViewById(R.id.tv_register_submit_text)
        llSubmitButton = v.findViewById(R.id.ll_register_submit_button)

        etFirstNameField = v.findViewById(R.id.et_first_name)
        etLastNameField = v.findViewById(R.id.et_last_name)
        etEmailField = v.findViewById(R.id.et_email)
        etPasswordField = v.findViewById(R.id.et_password)
        etRetypePasswordField = v.findViewById(R.id.et_retype_password)
        etAddressLine1Field = v.findViewById(R.id.et_address_line_1)
        etAddressLine2Field = v.findViewById(R.id.et_address_line_2)
        etZipField = v.findViewById(R.id.et_zip)
        etCityField = v.findViewById(R.id.et_city)
        spStateField = v.findViewById(R.id.sp_state)
        etMobileNumberField = v.findViewById(R.id.et_mobile_number)
        spCarrierField = v.findViewById(R.id.sp_carrier)

        tvFirstNameFieldError = v.findViewById(R.id.tv_first_name_error)
        tvLastNameFieldError = v.findViewById(R.id.tv_last_name_error)
        tvEmailFieldError = v.findViewById(R.id.tv_email_error)
        tvPasswordFieldError = v.findViewById(R.id.tv_password_error)
        tvAddressLine1FieldError = v.findViewById(R.id.tv_address_line_1_error)
        tvZipFieldError = v.findViewById(R.id.tv_zip_error)
        tvCityFieldError = v.findViewById(R.id.tv_city_error)
        tvStateFieldError = v.findViewById(R.id.tv_state_error)
        tvMobileNumberFieldError = v.findViewById(R.id.tv_mobile_number_error)
        tvCarrierFieldError = v.findViewById(R.id.tv_carrier_error)
        tvErrorField = v.findViewById(R.id.tv_state_title)
        tvZipTitle = v.findViewById(R.id.tv_zip_title)

        llNamesContainer = v.findViewById(R.id.ll_name_fields_container)
        llEmailContainer = v.findViewById(R.id.ll_email_field_container)
        llPasswordContainer = v.findViewById(R.id.ll_password_field_container)
        llAddress1Container = v.findViewById(R.id.ll_address_line_1_field_container)
        llAddress2ZipContainer = v.findViewById(R.id.ll_address_line_2_zip_fields_container)
        llCityStateContainer = v.findViewById(R.id.ll_city_state_fields_container)
        llMobileInfoContainer = v.findViewById(R.id.ll_mobile_number_carrier_fields_container)
        llPasswordPolicy = v.findViewById(R.id.ll_password_policy)
        ivClosePasswordPolicy = v.findViewById(R.id.close_password_policy)
        // Tapping close hides the policy panel and latches policyDismiss so later password edits
        // do not reopen it.
        ivClosePasswordPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                policyDismiss = true
                handlePasswordPatternLayout(false)
            }
        })

        // Called while every validity flag is still false, so the submit button starts disabled.
        setSubmitButtonState()
        // Limits the ZIP field to 5 characters; assigning filters replaces any filters set in the
        // layout.
        etZipField.filters = arrayOf(InputFilter.LengthFilter(5))
        if ("numeric".equals(ALPHA_NUMERIC, ignoreCase = true)) {
            etZipField.filters = arrayOf(InputFilter.LengthFilter(5), InputFilter.AllCaps())
            etZipField.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    private fun setClickListeners() {
        llSubmitButton.setOnClickListener(this)
    }

    private fun setInputFilters() {
        // Assigning the filters array replaces any filters the layout declared for these fields
        // rather than adding to them.
        etFirstNameField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(RegisterValidationUtil.VALID_LENGTH_51))
        etLastNameField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(RegisterValidationUtil.VALID_LENGTH_51))
        etAddressLine1Field.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(RegisterValidationUtil.VALID_LENGTH_51))
        etAddressLine2Field.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(RegisterValidationUtil.VALID_LENGTH_51))
        etCityField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(RegisterValidationUtil.VALID_LENGTH_51))
    }

    private fun setInputListeners() {
        etFirstNameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Cleaning runs before the length check, so the flag reflects the text as it
                // stands after invalid characters are removed.
                RegisterValidationUtil.removeInvalidChar(s)
                firstNameFieldValid = RegisterValidationUtil.isValidLength(s)
                setFieldState(etFirstNameField, tvFirstNameFieldError, firstNameFieldValid)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        etLastNameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                RegisterValidationUtil.removeInvalidChar(s)
                lastNameFieldValid = RegisterValidationUtil.isValidLength(s)
                setFieldState(etLastNameField, tvLastNameFieldError, lastNameFieldValid)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        etEmailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The e-mail must pass both the length check and the format check; either failing
                // marks it invalid.
                emailFieldValid = RegisterValidationUtil.isValidLength(s) &&
                        RegisterValidationUtil.isValidEmail(s)
                setFieldState(etEmailField, tvEmailFieldError, emailFieldValid)

                // Each e-mail edit also re-evaluates the password field and restyles it with the
                // same checks its own watcher uses.
                passwordFieldValid = RegisterValidationUtil.isValidLength(etPasswordField.text) &&
                        RegisterValidationUtil.isPasswordAloneValid(etPasswordField.text)
                setFieldState(etPasswordField, tvPasswordFieldError, passwordFieldValid)

                // ll_email_error follows local validity on every edit, which also hides any
                // "already taken" message displayEmailError showed earlier.
                if (emailFieldValid) {
                    requireView().findViewById<LinearLayout>(R.id.ll_email_error).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_email_error).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The password length filter is set here, next to its watcher, instead of in
        // setInputFilters.
        etPasswordField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(RegisterValidationUtil.VALID_LENGTH_51))
        etPasswordField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Same rule as the e-mail watcher applies to the password: length and the
                // password-only check must both pass.
                passwordFieldValid = RegisterValidationUtil.isValidLength(s) &&
                        RegisterValidationUtil.isPasswordAloneValid(s)
                // The retype flag is refreshed before setFieldState, because setFieldState
                // recomputes the submit state from all flags, including passwordRetypeValid;
                // changing the password after a matching retype therefore disables submit at once.
                validateRetypePassword()
                setFieldState(etPasswordField, tvPasswordFieldError, passwordFieldValid)
                // Runs after setFieldState because handlePassword may replace the field background
                // with the valid style, which setFieldState would otherwise overwrite.
                handlePassword(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        etRetypePasswordField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // validateRetypePassword only updates the flag and styling, so the submit state
                // has to be recomputed here.
                validateRetypePassword()
                setSubmitButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        etAddressLine1Field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                RegisterValidationUtil.removeInvalidChar(s)
                addressLine1FieldValid = RegisterValidationUtil.isValidLength(s)
                setFieldState(etAddressLine1Field, tvAddressLine1FieldError, addressLine1FieldValid)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Address line 2 is optional, so it is only cleaned and never marks the form invalid
        etAddressLine2Field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                RegisterValidationUtil.removeInvalidChar(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The ZIP has no cleaning step; isZipValid alone decides validity.
        etZipField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                zipFieldValid = RegisterValidationUtil.isZipValid(s)
                setFieldState(etZipField, tvZipFieldError, zipFieldValid)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        etCityField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                RegisterValidationUtil.removeInvalidChar(s)
                cityFieldValid = RegisterValidationUtil.isValidLength(s)
                setFieldState(etCityField, tvCityFieldError, cityFieldValid)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        etMobileNumberField.addTextChangedListener(object : TextWatcher {
            // formatNumber edits the same Editable, which re-enters afterTextChanged
            // synchronously; this flag makes the nested call a no-op so the watcher cannot recurse
            // forever.
            private var isInAfterTextChanged = false

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // @Synchronized locks on this watcher object, so only one thread at a time can be
            // inside the guarded block.
            @Synchronized
            override fun afterTextChanged(s: Editable) {
                // Mitigate infinite text change loop
                if (!isInAfterTextChanged) {
                    isInAfterTextChanged = true
                    // Validation runs on the formatted text, so the length and number checks see
                    // the number as displayed.
                    RegisterValidationUtil.formatNumber(s)
                    mobileNumberFieldValid = RegisterValidationUtil.isValidLength(s) &&
                            RegisterValidationUtil.isMobileNumberValid(s)
                    setFieldState(etMobileNumberField, tvMobileNumberFieldError, mobileNumberFieldValid)
                    isInAfterTextChanged = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        etMobileNumberField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The Done key closes the keyboard and consumes the event; any other action
                // returns false so the default handling still runs.
                return if (actionId == EditorInfo.IME_ACTION_DONE) {
                    closeSoftKeyboard()
                    true
                } else {
                    false
                }
            }
        })
    }

    private fun initSpinners() {
        // The long- and short-name arrays are paired by index; the loops below read the short
        // arrays at each index of the long ones, so each short array must be at least as long as
        // its long array or the lookup throws.
        val stateLongNames = requireActivity().resources.getStringArray(R.array.region_list_long_names)
        val stateShortNames = requireActivity().resources.getStringArray(R.array.region_list_short_names)
        val carrierLongNames = requireActivity().resources.getStringArray(R.array.carrier_list_long_names)
        val carrierShortNames = requireActivity().resources.getStringArray(R.array.carrier_list_short_names)

        stateMap = HashMap(stateLongNames.size)
        // Duplicate short names collapse into one key, and the last long name wins.
        for (i in stateLongNames.indices) {
            stateMap[stateShortNames[i]] = stateLongNames[i]
        }

        carrierMap = HashMap(carrierLongNames.size)
        for (i in carrierLongNames.indices) {
            carrierMap[carrierLongNames[i]] = carrierShortNames[i]
        }

        // The state spinner displays the short-name array, so selectedItem is a stateMap key at
        // submit time.
        val stateAdapter = ArrayAdapter<String>(requireActivity(), R.layout.register_spinner_item_collapsed, stateShortNames)
        stateAdapter.setDropDownViewResource(R.layout.register_spinner_item_expanded)
        spStateField.adapter = stateAdapter
        spStateField.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 counts as no selection: choosing it after the first callback marks the
            // state invalid, while any other position marks it valid.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (stateSpinnerInitiated) {
                    stateFieldValid = position != 0
                    if(stateFieldValid) tvErrorField.visibility = View.VISIBLE else tvErrorField.visibility = View.GONE

                    setFieldState(spStateField, tvStateFieldError, stateFieldValid)
                } else {
                    // Ignore onItemSelected when spinner is initially instantiated
                    stateSpinnerInitiated = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The carrier spinner displays the long-name array, so selectedItem is a carrierMap key at
        // submit time.
        val carrierAdapter = ArrayAdapter<String>(requireActivity(), R.layout.register_spinner_item_collapsed, carrierLongNames)
        carrierAdapter.setDropDownViewResource(R.layout.register_spinner_item_expanded)
        spCarrierField.adapter = carrierAdapter
        spCarrierField.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (carrierSpinnerInitiated) {
                    // As with the state spinner, position 0 is treated as invalid and every other
                    // position as valid.
                    carrierFieldValid = position != 0
                    setFieldState(spCarrierField, tvCarrierFieldError, carrierFieldValid)
                } else {
                    // Ignore onItemSelected when spinner is initially instantiated
                    carrierSpinnerInitiated = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Dismiss the keyboard before the drop-down opens
        spStateField.setOnTouchListener { view, _ ->
            Utils.hideKeyboard(view)
            // Returning false leaves the touch unconsumed, so the spinner still receives it and
            // opens its drop-down.
            false
        }

        spCarrierField.setOnTouchListener { view, _ ->
            Utils.hideKeyboard(view)
            false
        }
    }

    private fun initScrollBehavior() {
        etFirstNameField.onFocusChangeListener = getFocusChangeListener(llNamesContainer)
        etLastNameField.onFocusChangeListener = getFocusChangeListener(llNamesContainer)
        etEmailField.onFocusChangeListener = getFocusChangeListener(llEmailContainer)
        etPasswordField.onFocusChangeListener = getFocusChangeListener(llPasswordContainer)
        etAddressLine1Field.onFocusChangeListener = getFocusChangeListener(llAddress1Container)
        etAddressLine2Field.onFocusChangeListener = getFocusChangeListener(llAddress2ZipContainer)
        etZipField.onFocusChangeListener = getFocusChangeListener(llAddress2ZipContainer)
        etCityField.onFocusChangeListener = getFocusChangeListener(llCityStateContainer)
        etMobileNumberField.onFocusChangeListener = getFocusChangeListener(llMobileInfoContainer)
    }

    // Scrolls the focused field's container into view; leaving the e-mail field checks whether the
    // address is taken.
    private fun getFocusChangeListener(viewToScrollTo: View): View.OnFocusChangeListener {
        return RegistrationFragmentFocusChangeListener(this, viewToScrollTo)
    }

    /**
     * Central sink for field verdicts: the valid background hides the error label, the invalid
     * background shows it, and either way the submit state is recomputed.
     */
    private fun setFieldState(field: View, errorView: TextView, isValid: Boolean) {
        if (isValid) {
            field.background = ContextCompat.getDrawable(requireActivity(), R.drawable.register_field_background)
            errorView.visibility = View.GONE
        } else {
            field.background = ContextCompat.getDrawable(requireActivity(), R.drawable.register_field_background_invalid)
            errorView.visibility = View.VISIBLE
        }
        // Every watcher that goes through setFieldState thereby keeps the submit button in step
        // with all flags, not just the field just edited.
        setSubmitButtonState()
    }

    private fun setSubmitButtonState() {
        val submissionValid = isSubmissionValid()
        llSubmitButton.isEnabled = submissionValid
        tvSubmitText.isEnabled = submissionValid
    }

    /**
     * True only when all eleven flags hold, including the retype match; one stale false keeps both
     * the button container and its text disabled.
     */
    private fun isSubmissionValid(): Boolean {
        return firstNameFieldValid && lastNameFieldValid &&
                emailFieldValid && passwordFieldValid &&
                addressLine1FieldValid && zipFieldValid &&
                cityFieldValid && stateFieldValid &&
                mobileNumberFieldValid && carrierFieldValid && passwordRetypeValid
    }

    /**
     * Only the submit container is given this listener here; any other view that reaches this
     * method just closes the keyboard.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.nissan.infinitiintouchservice.R.id.ll_register_submit_button -> {
                AppAnalytics.trackAction(REGISTER_SCREEN_SUBMIT_BUTTON_PRESSED)
                // The policy panel is hidden before submitting, whether or not it was dismissed.
                handlePasswordPatternLayout(false)
                submitButtonClicked()
            }
            else -> closeSoftKeyboard()
        }
    }

    private fun handlePasswordPatternLayout(isShow: Boolean) {
        if (isShow) llPasswordPolicy.visibility = View.VISIBLE else llPasswordPolicy.visibility = View.GONE
    }

    private fun submitButtonClicked() {
        recordFieldData()
        // Field data is recorded before this check, so it is already in the enrollment service
        // even when a connectivity status of 0 shows the settings dialog instead of notifying the
        // listener.
        if (NetworkUtil.getConnectivityStatus(activity) == 0) {
            SxmDialogUtil.showSettingsDialog(activity, getString(R.string.wifi_data_title),
                    getString(R.string.wifi_data_message))
        } else {
            listener?.onRegisterSubmitClicked()
        }
    }

    /**
     * Copies the form into the shared enrollment singleton, which the next step of the flow is
     * expected to read; values are taken from the views, not from the validity flags.
     */
    private fun recordFieldData() {
        val svc = NNAEnrollmentService.getInstance()
        svc.setCustomerEnrollment(true)
        // trim { it <= ' ' } strips leading and trailing spaces and control characters (code
        // points up to 32), e.g. "  Ann\t" becomes "Ann".
        svc.setFirstName(etFirstNameField.text.toString().trim { it <= ' ' })
        svc.setLastName(etLastNameField.text.toString().trim { it <= ' ' })
        svc.setEmail(etEmailField.text.toString().trim { it <= ' ' })
        // The password is stored exactly as typed, with no trimming.
        svc.setPassword(etPasswordField.text.toString())
        svc.setAddressLine1(
            etAddressLine1Field.text.toString().trim { it <= ' ' } +
                    " " + etAddressLine2Field.text.toString().trim { it <= ' ' })
        svc.setPostalCode(etZipField.text.toString().trim { it <= ' ' })
        svc.setCity(etCityField.text.toString().trim { it <= ' ' })
        // Looks up the shown short name to store its paired long name; a name missing from the map
        // yields null.
        svc.setRegion(stateMap[spStateField.selectedItem.toString()])
        svc.setMobileNumber(
            RegisterValidationUtil.removeAllNonNumericalCharacters(
                etMobileNumberField.text.toString()))
        // The safe call means a carrier absent from the map passes null instead of throwing.
        svc.setMobileNetworkOperator(carrierMap[spCarrierField.selectedItem.toString()]?.trim { it <= ' ' })
    }

    /**
     * With no focused view in the activity, nothing happens.
     */
    private fun closeSoftKeyboard() {
        val view = requireActivity().currentFocus
        if (view != null) Utils.hideKeyboard(view)
    }

    /**
     * Assigning the activity to a RegistrationFlowListener field requires RegisterActivity to
     * implement that interface; any other host fails here with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterActivity) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Clearing the listener stops a later submit from calling into an activity the fragment has
     * left.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Updates the password counter, e.g. "" shows nothing, "abc" shows 3 in the error colour,
     * "abcdefgh" shows 8 in green, and "abcdefghij" shows 8+ in green.
     */
    private fun validateLengthPassword(pass: CharSequence) {
        // Green is set first so only the under-8 branch needs to override the colour.
        requireView().findViewById<TextView>(R.id.password_counter).setTextColor(resources.getColor(R.color.password_green_valid))

        // Lengths of 1 to 7 fall through to the final branch; the 8 case differs from it only by
        // keeping the green colour.
        if (pass.isEmpty()) {
            requireView().findViewById<TextView>(R.id.password_counter).text = ""
        } else if (pass.length > 8) {
            requireView().findViewById<TextView>(R.id.password_counter).text = "8+"
        } else if(pass.length == 8){
            requireView().findViewById<TextView>(R.id.password_counter).text = pass.length.toString()
        } else {
            requireView().findViewById<TextView>(R.id.password_counter).text = pass.length.toString()
            requireView().findViewById<TextView>(R.id.password_counter).setTextColor(resources.getColor(R.color.register_field_error_color))
        }
    }

    /**
     * Each pattern wraps a character class in .* and is tested with matches(), so it passes when
     * the password contains at least one such character anywhere; e.g. "Abc1" passes the first
     * three rules and fails the special-character rule.
     */
    private fun validateRules(pass: CharSequence) {
        val patUppercase = Pattern.compile(".*[A-Z].*")
        val patLowercase = Pattern.compile(".*[a-z].*")
        val patNumber = Pattern.compile(".*[0-9].*")
        // Only the eight characters listed in the class count as special; others such as - or _ do
        // not tick this rule.
        val patSpecialChar = Pattern.compile(".*[!@#\$%^&*].*")

        checkByRule(patUppercase, pass, requireView().findViewById<TextView>(R.id.password_rule_1))
        checkByRule(patLowercase, pass, requireView().findViewById<TextView>(R.id.password_rule_2))
        checkByRule(patNumber, pass, requireView().findViewById<TextView>(R.id.password_rule_3))
        checkByRule(patSpecialChar, pass, requireView().findViewById<TextView>(R.id.password_rule_4))
    }

    /**
     * A passing rule gets the checkmark icon in green; a failing one gets the outline box in the
     * primary text colour, so ticks clear again when the user deletes the character that satisfied
     * them.
     */
    private fun checkByRule(pattern: Pattern, pass: CharSequence, textView: TextView) {
        if (pattern.matcher(pass).matches()) {
            val img: Drawable? = context?.resources?.getDrawable(R.drawable.ev_checkmark_password_list)
            textView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            textView.setTextColor(resources.getColor(R.color.password_green_valid))
        } else {
            val img: Drawable? = context?.resources?.getDrawable(R.drawable.ic_check_box_outline)
            textView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            textView.setTextColor(resources.getColor(R.color.ev_color_text_primary))
        }
    }

    /**
     * Called from the password watcher on every edit, after the field's own validity and styling
     * have been set.
     */
    fun handlePassword(s: Editable){
        validateLengthPassword(s)
        validateRules(s)

        // The panel reappears on each edit until the close icon is tapped, after which it stays
        // hidden.
        if(policyDismiss){
            handlePasswordPatternLayout(false)
        } else {
            handlePasswordPatternLayout(true)
        }

        // A password that passes the password-only check gets the distinct valid background,
        // replacing the one setFieldState just applied; a failing one keeps setFieldState's
        // background and shows the requirement message.
        if(RegisterValidationUtil.isPasswordAloneValid(etPasswordField.text)) {
            requireView().findViewById<LinearLayout>(R.id.ll_requirement_error).visibility = View.GONE
            etPasswordField.background = ContextCompat.getDrawable(requireActivity(), R.drawable.register_field_background_valid)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_requirement_error).visibility = View.VISIBLE
        }
    }

    /**
     * Called both from the password watcher and from the retype watcher, so the match is
     * re-checked whichever field changes.
     */
    fun validateRetypePassword(){
        // Reset the retype field to its neutral state before checking it
        etRetypePasswordField.background = ContextCompat.getDrawable(requireActivity(), R.drawable.register_field_background)
        requireView().findViewById<LinearLayout>(R.id.ll_mismatch_error).visibility = View.GONE
        // An empty retype is invalid but stays in the neutral style with no mismatch message, so
        // the error does not appear before the user starts typing.
        if(etRetypePasswordField.text.isEmpty()){
            passwordRetypeValid = false
            return
        }

        val pass = etRetypePasswordField.text.toString()
        // An exact, case-sensitive comparison of the full strings; "Secret1!" and "secret1!" count
        // as a mismatch.
        if(pass == etPasswordField.text.toString()){
            etRetypePasswordField.background = ContextCompat.getDrawable(requireActivity(), R.drawable.register_field_background_valid)
            passwordRetypeValid = true
        } else {
            passwordRetypeValid = false
            etRetypePasswordField.background = ContextCompat.getDrawable(requireActivity(), R.drawable.register_field_background_invalid)
            requireView().findViewById<LinearLayout>(R.id.ll_mismatch_error).visibility = View.VISIBLE
        }
    }

    /**
     * Presenter callback for an e-mail already in use: it replaces the error text, shows the error
     * row, marks the e-mail invalid and disables submit; the next edit of the e-mail field
     * recomputes the flag from the local checks.
     */
    override fun displayEmailError() {
        requireView().findViewById<TextView>(R.id.tv_email_error_db).text = getString(R.string.register_username_already_taken)
        requireView().findViewById<LinearLayout>(R.id.ll_email_error).visibility = View.VISIBLE
        emailFieldValid = false
        setSubmitButtonState()
    }

    /**
     * Presenter callback for an accepted e-mail: it sets the text to the valid message, hides the
     * error row and marks the e-mail valid.
     */
    override fun cleanEmailError() {
        requireView().findViewById<TextView>(R.id.tv_email_error_db).text = getString(R.string.register_username_valid)
        requireView().findViewById<LinearLayout>(R.id.ll_email_error).visibility = View.GONE
        emailFieldValid = true
    }

    companion object {
        /**
         * Factory for the host; it builds the fragment with no arguments.
         */
        @JvmStatic fun newInstance(): RegistrationFragment {
            return RegistrationFragment()
        }

        // =================================================================================================
        //  Constants
        // =================================================================================================

        private const val REGISTER_SCREEN_SUBMIT_BUTTON_PRESSED = "registerscreensubmitbuttonpressed"
        private const val ALPHA_NUMERIC = "alpha_numeric"

    }

}
