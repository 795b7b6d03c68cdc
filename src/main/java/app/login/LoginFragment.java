/*
 * Runs a phone-number login screen. onCreateView binds the views to fields, hides the code input
 * and the verify button, and wires the handlers; onViewCreated then opens the keyboard on the
 * phone field. Sending a code keeps an 11-character number in savedPhone and animates its button.
 * Verifying reuses that number and reverts its button after a code of the wrong length. The
 * no-login text reveals a notice, and tapping that notice's text closes the fragment.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.telmera.myapp.R;
import com.telmera.myapp.app.App;
import com.telmera.myapp.widget.BaseFragment;

public class LoginFragment extends BaseFragment {

    private LoginListener listener;

    TextView loggedText;
    TextView descText;
    EditText phoneInput;
    LinearLayout phoneLayout;
    EditText captchaInput;
    /**
     * Starts empty, so its length is 0, which the verify handler treats as no number saved.
     */
    String savedPhone = "";
    TextView noLoginText;
    TextView existLoginText;
    LinearLayout noticeLayout;

    public interface LoginListener {

    }

    public LoginFragment(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        // A logged-in user with no phone number gets the phone-binding title instead of the
        // register/login one.
        if (App.isLoggedIn() && App.user.phone.isEmpty()) {
            return "绑定手机";
        }
        return "注册/登录";
    }

    public LoginFragment() {
    }

    private void showExistLoginNotice(View v) {
        noticeLayout.setVisibility(View.VISIBLE);
        existLoginText.setVisibility(View.VISIBLE);
    }

    private void onExistLoginClick(View v) {
        close();
    }

    private void onSendCodeClick(CircularProgressButton button, View v) {

        String phone = phoneInput.getText().toString();

        // Any length other than 11, such as a 10-digit entry, returns with savedPhone and the
        // button unchanged.
        if (phoneInput.getText().length() != 11) {
            return;
        }
        savedPhone = phone;

        button.startAnimation();
    }

    private void onVerifyClick(CircularProgressButton button, View v) {
        // Returns before touching focus or the button when getContext() is null.
        if (getContext() == null) {
            return;
        }
        captchaInput.clearFocus();

        button.startAnimation();
        button.clearFocus();

        // Falls back to the current input when the send handler saved no 11-character number, for
        // example while savedPhone is still its initial empty string.
        if(savedPhone.length() != 11) {
            savedPhone = phoneInput.getText().toString();
        }

        // a code outside 4..6 characters reverts the button after a second
        String verifyCode = captchaInput.getText().toString();
        if (verifyCode.length() < 4 || verifyCode.length() > 6) {
            button.postDelayed(
                    button::revertAnimation,
                    1000
            );
            return;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // phoneInput is non-null here because onCreateView, which binds it, runs before
        // onViewCreated.
        showKeyboard(phoneInput);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);

        loggedText = view.findViewById(R.id.tv_logged);
        descText = view.findViewById(R.id.tv_desc);
        phoneInput = view.findViewById(R.id.et_phone);
        phoneLayout = view.findViewById(R.id.ll_phone);
        captchaInput = view.findViewById(R.id.et_captcha);
        noLoginText = view.findViewById(R.id.tv_no_login);
        noticeLayout = view.findViewById(R.id.notice);
        existLoginText = view.findViewById(R.id.exist_login);
        CircularProgressButton btnSendMsg = view.findViewById(R.id.btn_sent_msg);
        CircularProgressButton btnVerify = view.findViewById(R.id.btn_verity);
        btnSendMsg.setText("获取短信验证码");
        btnVerify.setText("验证");


        captchaInput.setVisibility(View.GONE);
        btnVerify.setVisibility(View.GONE);

        if (App.user.phone.isEmpty()) {
            loggedText.setVisibility(View.GONE);
        } else {
            loggedText.setVisibility(View.VISIBLE);
            // For a user who already has a phone, the stored number appears as the field's hint,
            // not as its text.
            phoneInput.setHint(App.user.phone);
        }

        noticeLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the text's space in the layout while it is hidden, unlike the GONE used
        // for the notice block.
        existLoginText.setVisibility(View.INVISIBLE);
        noLoginText.setOnClickListener(this::showExistLoginNotice);
        existLoginText.setOnClickListener(this::onExistLoginClick);

        btnSendMsg.setOnClickListener(v -> this.onSendCodeClick(btnSendMsg, v));
        btnVerify.setOnClickListener(v -> this.onVerifyClick(btnVerify, v));

        return view;
    }
}
