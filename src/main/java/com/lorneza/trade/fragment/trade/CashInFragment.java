/*
 * Runs a two-step deposit screen. A ViewFlipper first shows either account tabs (a main-account
 * tab, plus a sub-account tab once the server reports one) or, when the user's broker matches the
 * international constant, a list of payment links that open in a web page. Tapping a tab copies
 * that tab's currency list into the shared adapter, stores the tab's tag as the target account and
 * advances the flipper toward the form. A voucher image goes from the camera or the gallery,
 * through the permission checks and onActivityResult, and optionally through background
 * compression, into uploadVoucher. The upload's returned image id, together with the amount and
 * time, decides whether submit is enabled, and it is sent with the form in submitCashIn. Back and
 * up navigation step the flipper back one child at a time.
 */
package com.lorneza.trade.fragment.trade;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.RxTask;
import com.lorneza.trade.core.api.rx.ApiRetrofit;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.image.ImageLoader;
import com.lorneza.trade.util.ImageUtils;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.lorneza.trade.fragment.adapter.ActionListAdapter;
import com.lorneza.trade.fragment.adapter.CashInBankAdapter;
import com.lorneza.trade.fragment.adapter.CashInPaymentAdapter;
import com.lorneza.trade.model.Action;
import com.lorneza.trade.model.UploadResult;
import com.lorneza.trade.model.trade.CashInItem;
import com.lorneza.trade.model.trade.SubsetBankAccount;
import com.lorneza.trade.view.CashInSubAccountView;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.CommonPopupWindow;
import com.lorneza.trade.view.DateTimePicker;
import com.lorneza.trade.view.Validator;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CashIn;
import com.sina.ggt.httpprovider.data.DataBean;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 入金页面
 */
public class CashInFragment extends BaseTradeContentFragment implements CashInPaymentAdapter.OnPaymentItemListener, BaseRecyclerAdapter.OnItemClickListener {
    private ViewFlipper flipper;
    private TextView tabOneText;
    private TextView tabTwoText;
    private RecyclerView cashRecyclerView;
    private RecyclerView fdiRecyclerView;
    private TextView descText;
    private CashInSubAccountView subAccountView;
    private View containerView;
    private View container;
    private TextView amountText;
    private Button tipsSubmitButton;
    private EditText senderEdit;
    private TextView ccyText;
    private TextView wayText;
    private View bankLayout;
    private EditText bankNameEdit;
    private EditText bankAccountEdit;
    private EditText amountEdit;
    private EditText timeEdit;
    private ImageView timeImage;
    private ImageView voucherImage;
    private ImageView voucherDeleteImage;
    private ImageView demoImage;
    private TextView voucherLoadingText;
    private TextView remarkText;
    private TextView addRemarkText;
    private EditText remarkEdit;
    private Button submitButton;
    /**
     * Set to true here and never changed in this class, so picked images are compressed on a
     * background task before upload. The direct-upload branches in onActivityResult run only if
     * this is false.
     */
    private boolean asyncEnabled = true;
    private CommonBigAlertDialog permissionDialog;
    /**
     * Holds the Retrofit-based requests for the sub-account, the payment list, upload, delete and
     * submit, so that onDestroyView can unsubscribe them together.
     */
    private RxApiRequest apiRequest2;
    /**
     * Runs the image compression jobs off the main thread. onDestroyView cancels them.
     */
    private RxTask asyncTask;
    private TradeAccountManager accountManager;
    /**
     * Main-account currencies. bindCashIn appends to this list, and the tab-one click copies it
     * into ccyAdapter.
     */
    private List<Action> ccyActions = new ArrayList<>();
    /**
     * Sub-account currencies. handleSubsetBank appends to this list, and the tab-two click copies
     * it into ccyAdapter.
     */
    private List<Action> subAccountActions = new ArrayList<>();
    private String imageUrl;
    /**
     * Server id of the current voucher. A null value keeps submit disabled. The same id is sent
     * with the deposit and used to delete the server copy.
     */
    private String imageId;
    /**
     * True after the sub-account tab is tapped. It lets updateSubmitState and validateInput skip
     * the time check, and it is sent as "1"/"0" on submit.
     */
    private boolean isSubAccount;
    /**
     * Tag of the tab that was tapped. For tab one this is the selected bank's account, for tab two
     * the sub-account bank name. It is null if the matching load has not finished.
     */
    private String selectedAccount;
    private Action selectedCcy;
    private ActionListAdapter ccyAdapter;
    private Action selectedMode;
    private ActionListAdapter modeAdapter;
    private CashInBankAdapter cashAdapter;
    private CashInPaymentAdapter fdiAdapter;

    /**
     * Creates the request helpers and the account manager before any view exists, because initData
     * and the listeners set up in onActivityCreated depend on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiRequest2 = new RxApiRequest();
        asyncTask = new RxTask();
        accountManager = TradeAccountManager.fromContext(getContext());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_cash_in, container, false);
    }

    /**
     * The order matters: findViews fills the view fields, initViews creates the adapters and
     * listeners that use them, and initData starts loads whose callbacks write into those
     * adapters.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Only caches views. The two RecyclerViews are looked up in initViews, because only one of
     * them is used for a given broker.
     */
    @Override
    protected void findViews(View view) {
        flipper = (ViewFlipper) view.findViewById(R.id.flipper_cash_in);

        tabOneText = (TextView) view.findViewById(R.id.tv_item_1);
        tabTwoText = (TextView) view.findViewById(R.id.tv_item_2);

        descText = (TextView) view.findViewById(R.id.text_descirbe);
        subAccountView = (CashInSubAccountView) view.findViewById(R.id.ll_sub_account);
        containerView = view.findViewById(R.id.container_view);
        container  = view.findViewById(R.id.container);
        amountText = (TextView) view.findViewById(R.id.text_amount);
        tipsSubmitButton = (Button) view.findViewById(R.id.button_trade_cash_in_tips_submit);
        senderEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_sender);
        ccyText = (TextView) view.findViewById(R.id.text_trade_cash_in_ccy);
        wayText = (TextView) view.findViewById(R.id.text_trade_cash_in_way);
        bankLayout = view.findViewById(R.id.layout_trade_cash_in_bank);
        bankNameEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_bank_name);
        bankAccountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_bank_account);
        amountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_amount);
        timeEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_time);
        timeImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_time);
        voucherImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_voucher);
        voucherDeleteImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_voucher_delete);
        demoImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_demo);
        voucherLoadingText = (TextView) view.findViewById(R.id.text_trade_cash_in_voucher_loading);
        remarkText = (TextView) view.findViewById(R.id.text_trade_cash_in_remark);
        addRemarkText = (TextView) view.findViewById(R.id.text_trade_cash_in_add_remark);
        remarkEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_remark);
        submitButton = (Button) view.findViewById(R.id.button_trade_cash_in_submit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_menu_cash_in);

        //每个tab的点击回调
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_item_1) {
                    subAccountView.setVisibility(View.GONE);
                    cashRecyclerView.setVisibility(View.VISIBLE);
                    containerView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    bankLayout.setVisibility(View.VISIBLE);
                    amountText.setText(R.string.trade_cash_in_amount);
                    descText.setText(R.string.trade_cash_in_desc);
                    // Replaces the currency choices with the main account's list.
                    ccyAdapter.clearAddAll(ccyActions);
                    isSubAccount = false;
                } else {
                    subAccountView.setVisibility(View.VISIBLE);
                    cashRecyclerView.setVisibility(View.GONE);
                    containerView.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                    bankLayout.setVisibility(View.GONE);
                    amountText.setText(R.string.trade_cash_in_amount_1);
                    descText.setText(R.string.trade_cash_in_desc_1);
                    ccyAdapter.clearAddAll(subAccountActions);
                    isSubAccount = true;
                }

                //默认第一个
                if (ccyAdapter.getCount() > 0) {
                    selectedCcy = ccyAdapter.getItem(0);
                    ccyText.setText(selectedCcy.getName());
                }

                // The tag comes from loadCashInfo or onItemClicked for tab one, and from
                // handleSubsetBank for tab two.
                selectedAccount = (String) v.getTag();
                // Advances one child. The tips button advances once more, while back and up each
                // step back one and restore the first page's title and button text.
                flipper.showNext();
                setTitle(R.string.trade_menu_cash_in_hk);
                tipsSubmitButton.setText(R.string.trade_cash_in_tips_submit_hk);
            }
        };

        tabOneText.setOnClickListener(onClickListener);
        tabTwoText.setOnClickListener(onClickListener);

        tipsSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.showNext();
            }
        });

        ccyAdapter = new ActionListAdapter(getContext());
        ccyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drop-down only when choices exist. The current currency is marked
                // before showing, and a pick updates both selectedCcy and the label.
                if (ccyAdapter.getCount() > 0) {
                    ccyAdapter.setSelectedMode(true);
                    ccyAdapter.selectAction(selectedCcy);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), ccyText.getWidth(), ccyAdapter
                            , new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int position) {
                                    Action action = ccyAdapter.getItem(position);
                                    selectedCcy = ccyAdapter.getItem(position);
                                    ccyAdapter.selectAction(selectedCcy);
                                    ccyText.setText(action.getName());
                                }
                            }).showAsDropDown(ccyText);
                }
            }
        });

        // Filled once by bindCashIn, which also preselects its first mode.
        modeAdapter = new ActionListAdapter(getContext());
        wayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeAdapter.getCount() > 0) {
                    modeAdapter.setSelectedMode(true);
                    modeAdapter.selectAction(selectedMode);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), wayText.getWidth(), modeAdapter
                            , new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int position) {
                                    Action action = modeAdapter.getItem(position);
                                    selectedMode = modeAdapter.getItem(position);
                                    modeAdapter.selectAction(selectedMode);
                                    wayText.setText(action.getName());
                                    // Position 0 is treated as the mode that needs the sender's
                                    // bank details and the remittance sample. Every other position
                                    // hides the bank fields and shows the cheque sample.
                                    bankLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                                    //在豊付方式切换的时候，相应改变校验图
                                    demoImage.setImageResource(position == 0 ? R.mipmap.ic_voucher_remit : R.mipmap.ic_voucher_check);
                                }
                            }).showAsDropDown(wayText);
                }
            }
        });

        timeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the date first. After a date is set, the field holds only that date and a
                // time picker opens, starting from characters 11 to 15 of the current time string.
                DateTimePicker.setDate(getContext(), true, TimeUtils.getCurrentDate(),
                        new DateTimePicker.OnDateSetListener() {
                            @Override
                            public void OnDateSet(String date) {

                                timeEdit.setText(date);

                                DateTimePicker.setTime(getContext(), TimeUtils.getCurrentTime().substring(11, 16),
                                        new DateTimePicker.OnTimeSetListener() {
                                            @Override
                                            public void OnTimeSet(String time) {

                                                // A chosen time t is appended as " t:00". If the
                                                // time dialog is dismissed, the field keeps just the
                                                // date, which still counts as non-empty for the
                                                // submit checks.
                                                timeEdit.append(" " + time + ":00");
                                            }
                                        });
                            }
                        });
            }
        });

        demoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no mode loaded yet there is no sample to show.
                if (selectedMode == null) {
                    return;
                }
                Logger.debug("getType=" + selectedMode.getType());
                //0电汇图 1支票图
                String url = "mipmap://" + ("0".equals(selectedMode.getType()) ? R.mipmap.ic_voucher_remit_big : R.mipmap.ic_voucher_check_big);
                openImagePreview(url);
            }
        });

        findViewById(R.id.button_trade_cash_voucher_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadChooser();
            }
        });

        //如果是国际账户显示不一样布局，同时不显示入金方式
        if (accountManager.getUser() != null && "FDInternational".equals(accountManager.getUser().getBroker())) {
            findViewById(R.id.layout_cash_in_type).setVisibility(View.GONE);
            fdiRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            fdiRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            fdiAdapter = new CashInPaymentAdapter(getActivity());
            fdiRecyclerView.setAdapter(fdiAdapter);
            fdiAdapter.setListener(this);
        } else {
            //否则显示入金方式，并显示银行列表
            findViewById(R.id.layout_cash_in_type).setVisibility(View.VISIBLE);
            cashRecyclerView = (RecyclerView) findViewById(R.id.listView);
            cashRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            cashAdapter = new CashInBankAdapter(getActivity());
            cashRecyclerView.setAdapter(cashAdapter);
            cashAdapter.setOnItemClickListener(this);
        }

        voucherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUrl is non-empty only after a successful upload, so a tap during an upload
                // or after a failure opens nothing.
                if (!TextUtils.isEmpty(imageUrl)) {
                    openImagePreview(imageUrl);
                }
            }
        });

        voucherDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the server copy and clears the id before re-checking, so submit is
                // disabled as soon as the voucher is removed.
                if (imageId != null) {

                    deleteVoucher(imageId);
                    imageId = null;
                }

                voucherDeleteImage.setVisibility(View.GONE);
                voucherImage.setVisibility(View.GONE);
                updateSubmitState();
            }
        });

        addRemarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemarkText.setVisibility(View.GONE);
                remarkText.setVisibility(View.VISIBLE);
                remarkEdit.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput toasts the first failing check. A missing currency or mode, which
                // means cash info has not loaded, ends the click silently.
                if (validateInput()) {
                    if (selectedCcy == null || selectedMode == null) {
                        return;
                    }
                    String amount = amountEdit.getText().toString();
                    String type = selectedCcy.getType();
                    String mode = selectedMode.getType();
                    String bankName = bankNameEdit.getText().toString();
                    String bankAccount = bankAccountEdit.getText().toString();
                    String currentTime = timeEdit.getText().toString();
                    String remarkStr = remarkEdit.getText().toString();

                    //键盘收回
                    hideSoftInput(amountEdit);

                    //校验不对不需要提交
                    submitCashIn(type, amount, mode, bankName, bankAccount, currentTime, imageId, remarkStr, selectedAccount);
                }
            }
        });

        // Any change to the time, including a picker append, re-evaluates whether submit can be
        // enabled.
        timeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }

                //只输入“.”时前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    /**
     * Runs the same three checks in the same order as validateInput, but only toggles the button.
     * Example: "0.00" parses to 0, so submit stays disabled. A sub-account only needs an amount
     * and an imageId.
     */
    private void updateSubmitState() {
        double amount = NumberUtils.toDoubleSafe(amountEdit.getText());
        //如果有填金额
        if (!(Validator.validateNotEmpty(amountEdit) && amount != 0)) {
            submitButton.setEnabled(false);
        } else if (!(isSubAccount || Validator.validateNotEmpty(timeEdit))) {
            submitButton.setEnabled(false);
        } else if (imageId == null) {
            //检测凭证是否上传
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same broker test as in initViews. The international broker loads only the payment
        // list. Other brokers load the sub-account info and the main cash info as two independent
        // requests.
        if (accountManager.getUser() != null && "FDInternational".equals(accountManager.getUser().getBroker())) {
            loadFdiCashList();
        } else {
            loadSubsetBank();
            loadCashInfo();
        }
    }

    /**
     * Offers camera at position 0 and photos at position 1. The chooser is dismissed first, then
     * the matching permission is checked; that check opens the source directly or waits for the
     * permission result.
     */
    private void showUploadChooser() {
        ActionAdapter uploadAdapter = new ActionAdapter(getContext());
        List<Action> uploadActions = new ArrayList<>();
        uploadActions.add(new Action("camera", getString(R.string.trade_cash_in_camera)));
        uploadActions.add(new Action("photos", getString(R.string.trade_cash_in_photos)));
        uploadAdapter.addAll(uploadActions);
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(null);
        dialog.setListViewInfo(uploadAdapter, new CommonBigAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    //需要校验相机权限

                    checkPermission(Manifest.permission.CAMERA);
                } else {
                    //需要校验文件读写权限
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * When the permission is already granted, the matching source opens at once and true is
     * returned. Otherwise a request with code 1 is made, and onRequestPermissionsResult continues
     * the flow; the photo path is gated by the storage write permission.
     */
    private boolean checkPermission(String permission) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openPhotoPicker();
                }else if (permission.equals(Manifest.permission.CAMERA)) {
                    openCamera();
                }
                return true;
            }

            requestPermissions(new String[]{permission}, 1);
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request carries one permission, so only the first entry is read. Empty arrays, as
        // when the request is interrupted, are ignored without a dialog.
        if (1 == requestCode) {
            if (grantResults.length == 0 || permissions.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    openPhotoPicker();
                }else if(permissions[0].equals(Manifest.permission.CAMERA)){
                    openCamera();
                }
            }
            else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void showPermissionDeniedDialog() {
        // Built once on first denial and reused afterwards. Its button opens this app's system
        // details settings page, and if no activity handles that intent the exception is printed
        // and nothing opens.
        if (permissionDialog == null) {
            permissionDialog = CommonBigAlertDialog.creatDialog(getContext());
            permissionDialog.setTitle(R.string.dialog_tips_title);
            permissionDialog.setMessage(R.string.app_grand_not);
            permissionDialog.setRightButtonInfo(getString(R.string.grand_app), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }

                }
            });
        }
        permissionDialog.show();
    }

    private void openCamera() {
        try {
            // The camera writes its full image into a fixed cache file, shared through the
            // FileProvider authority packageName + ".fileprovider". onActivityResult reads that
            // same file. Any failure here is logged and no camera opens.
            Uri imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", ImageUtils.getCacheFile(getActivity(), "temp_camera.jpg"));

            Logger.debug("uri="+imageUri);
            Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(getCameraImage, 1);
        } catch (Exception e) {
            Logger.error(TAG, "getFromCamera", e);
        }
    }

    private void  openPhotoPicker() {
        if (getActivity() != null) {
            // Uses request code 2. onActivityResult reads the chosen path from the "file_result"
            // extra.
            TradeNavigation.chooseImage(this, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult " + data);
        // Code 1 is the camera, whose image is read back from the fixed cache file because the
        // intent result carries none. Results other than RESULT_OK, such as a cancel, upload
        // nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final String imagePath = ImageUtils.getCacheFile(getActivity(), "temp_camera.jpg").getAbsolutePath();
                if (asyncEnabled) {
                    asyncTask.async(new RxTask.TaskLoader() {
                        @Override
                        public Object call(String from) {
                            return compressImage(from);
                        }

                        @Override
                        public void result(Object result) {
                            onImageCompressed((String) result);
                        }

                        public String compressImage(String from) {
                            // Decodes with a limit of 5 * 1024 * 1024 passed to
                            // loadCompressedBitmap. When getBitmapDegree reports a non-zero
                            // degree, the bitmap is rotated by it before saving.
                            Bitmap src = ImageUtils.loadCompressedBitmap(imagePath, 5 * 1024 * 1024);
                            int degree = ImageUtils.getBitmapDegree(imagePath);
                            if (degree != 0) {
                                src = ImageUtils.rotateBitmapByDegree(src, degree);
                            }
                            // The camera temp file is deleted only after it has been decoded and
                            // its degree read. The saved copy is what gets uploaded.
                            FileUtils.deleteFile(imagePath);
                            String url = ImageUtils.saveBitmapToFile(getActivity(), src);
                            src.recycle();
                            return url;
                        }

                        public void onImageCompressed(String path) {
                            // The view may be gone by the time compression ends, so the upload is
                            // skipped then.
                            if (isEnable()) {
                                Logger.debug("IMAGE_FROM_CAMERA " + path);
                                uploadVoucher(path);
                            }
                        }
                    });
                } else {
                    uploadVoucher(imagePath);
                }


            }

        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                final String path = data.getStringExtra("file_result");
                if (asyncEnabled) {
                    final String imagePath = path.replace("file://", "");
                    asyncTask.async(new RxTask.TaskLoader() {
                        @Override
                        public Object call(String from) {
                            return compressImage(from);
                        }

                        @Override
                        public void result(Object result) {
                            onImageCompressed((String) result);
                        }

                        public String compressImage(String from) {
                            Bitmap src = ImageUtils.loadCompressedBitmap(imagePath, 5 * 1024 * 1024);
                            int degree = ImageUtils.getBitmapDegree(imagePath);
                            if (degree != 0) {
                                src = ImageUtils.rotateBitmapByDegree(src, degree);
                            }
                            String url = ImageUtils.saveBitmapToFile(getActivity(), src);
                            src.recycle();
                            return url;

                        }

                        public void onImageCompressed(String path) {
                            if (isEnable()) {
                                Logger.debug("IMAGE_FROM_PHOTOS " + path);

                                uploadVoucher(path);
                            }
                        }
                    });
                } else {
                    uploadVoucher(path);
                }

            }

        }
    }

    private void openImagePreview(String url) {
        if (getActivity() != null) {
            TradeNavigation.displayImage(getActivity(), url);
        }
    }

    /**
     * Must stay in step with updateSubmitState: the same checks in the same order, but each
     * failure shows its own toast and only the first failure is reported.
     */
    private boolean validateInput() {
        boolean valid = true;
        double amount = NumberUtils.toDoubleSafe(amountEdit.getText());
        //金额
        if (!(Validator.validateNotEmpty(amountEdit) && amount != 0)) {
            showToast(R.string.trade_cash_in_amount_not_right);
            valid = false;
        }
        //时间
        else if (!(isSubAccount || Validator.validateNotEmpty(timeEdit))) {
            showToast(R.string.trade_cash_in_time_notnull);
            valid = false;
        } else if (imageId == null) {
            //校验图片
            showToast(R.string.trade_cash_in_voucher_notnull);
            valid = false;
        }

        return valid;
    }

    /**
     * Cannot be closed by touching outside. Confirming finishes the host activity, which ends the
     * deposit flow.
     */
    private void showSubmitSuccessDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_content_cash);
        dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), SkinManager.getInstance().getColor(R.color.ggt_trade_dialog_action_color), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                //提交成功后直接关闭页面
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * Called with the first CashIn from loadCashInfo. Currencies are appended to ccyActions rather
     * than to the adapter, because the tab click copies them in. Modes go straight into
     * modeAdapter with the first one preselected.
     */
    private void bindCashIn(CashIn cashIn) {
        if (cashIn != null) {
            for (int i = 0; i < cashIn.getCcy_type().size(); i++) {
                ccyActions.add(new Action(cashIn.getCcy_type().get(i).getId(), cashIn.getCcy_type().get(i).getName()));
            }
            List<Action> modeActions = new ArrayList<>();
            for (int i = 0; i < cashIn.getMode().size(); i++) {
                modeActions.add(new Action(cashIn.getMode().get(i).getId(), cashIn.getMode().get(i).getName()));
            }
            modeAdapter.addAll(modeActions);
            if (modeAdapter.getCount() > 0) {
                selectedMode = modeAdapter.getItem(0);
                wayText.setText(selectedMode.getName());
                // Bank fields are shown only when the sub-account tag has not been set, meaning
                // handleSubsetBank has not already run with an account of type "2".
                if (tabTwoText.getTag() == null) {
                    bankLayout.setVisibility(View.VISIBLE);
                }
            }
            // The sender is the account's user name from the server and cannot be edited.
            senderEdit.setText(cashIn.getUsername());
            senderEdit.setEnabled(false);
        }
    }

    private void loadSubsetBank() {
        // Fetches the sub-account info. A failure is only logged, so tab two keeps the visibility
        // the layout gives it.
        apiRequest2.subscriber(apiRequest2.api(WebUrls.getOpenUrl(), ApiService.class).getSubsetBank(accountManager.getUid()), new OnDataLoader<SubsetBankAccount>() {
            @Override
            public void onSuccess(SubsetBankAccount data) {
                handleSubsetBank(data);
            }

            @Override
            public void onStart() {
            }

            public void handleSubsetBank(SubsetBankAccount data) {
                Logger.debug("getSubsetAccount", "data: " + data);
                // Only bank account type "2" reveals tab two, fills its view and currency list,
                // and sets the tag that becomes selectedAccount when tab two is tapped.
                if (isEnable() && TextUtils.equals("2", data.getBank_account_type())) {
                    tabTwoText.setVisibility(View.VISIBLE);
                    subAccountView.setData(data);
                    for (SubsetBankAccount.Action action : data.getCcy_type_list()) {
                        subAccountActions.add(new Action(action.getId(), action.getName()));
                    }

                    tabTwoText.setTag(data.getBank_name());
                }
            }

            @Override
            public void onFailure(String itp, String message) {
                Logger.debug("getSubsetAccount_error", "message: " + message);
            }
        });
    }

    private void loadCashInfo() {
        // Uses the Rx trade API, with results delivered on the main thread. This request is not
        // registered with apiRequest2.
        HttpApiFactory.getTradeInfoApi().cashInfo(accountManager.getUid())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new NBTradeSubscriber<DataBean<CashIn>>() {
                    @Override
                    public void onSuccess(TradeResult<DataBean<CashIn>> data) {
                        // On status 0 with a non-empty list, the first bank is preselected, so tab
                        // one's tag and the form defaults come from it. Any other outcome shows
                        // the server's info text.
                        if (isEnable() && data.status == 0 && data != null && !data.data.list.isEmpty()) {
                            //默认选中第一个
                            CashIn cashIn = data.data.list.get(0);
                            cashIn.setSelected(true);
                            cashAdapter.addAll(data.data.list);
                            cashAdapter.notifyDataSetChanged();
                            bindCashIn(cashIn);
                            tabOneText.setTag(cashIn.getAccount());
                        } else if (isEnable()) {
                            Toast.makeText(getContext(), data.info, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        if (isEnable() && !TextUtils.isEmpty(e.errorResult.message)) {
                            showToast(e.errorResult.message);
                        }
                    }

                    @Override
                    protected void onTokenExpired() {
                        // An expired token is refreshed and the load retried. If the refresh needs
                        // a login, the second token is cleared and the login screen opens.
                        accountManager.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                loadCashInfo();
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().clearFdToken2();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }

                    @Override
                    protected void onNeedLogin() {
                        // A required login tries reLogin(true, ...) and retries the load on
                        // success. If that still needs a login, the login screen opens.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                loadCashInfo();
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }
                });
    }

    private void loadFdiCashList() {
        // Requests the payment list with the "mobile" argument and the "list" key. Items go into
        // fdiAdapter, whose link and item taps open WebFragment, and a failure shows the message.
        apiRequest2.subscriber(apiRequest2.api(WebUrls.getTradeApiUrl(), ApiService.class).cashInList("mobile")
                , "list", true, new OnDataLoader<List<CashInItem>>() {
                    @Override
                    public void onSuccess(List<CashInItem> data) {
                        handleCashInItems(data);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleCashInItems(List<CashInItem> items) {
                        if (isEnable() && fdiAdapter != null) {
                            fdiAdapter.addAll(items);
                        }
                    }

                    @Override
                    public void onFailure(String itp, String message) {
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
    }

    private void uploadVoucher(final String image) {
        Logger.debug("image=" + image);
        final String filePath = image.replace("file://", "");
        // A new voucher replaces the old one, so the previous upload is deleted on the server
        // first. imageId is cleared and set again only when the new upload succeeds.
        if (imageId != null) {

            deleteVoucher(imageId);
            imageId = null;
            updateSubmitState();
        }
        apiRequest2.subscriber(apiRequest2.api(WebUrls.getTradeApiUrl(), ApiService.class).fileUpload(ApiRetrofit.fromString(accountManager.getUid()), ApiRetrofit.fromImage("file", filePath)), true, new OnDataLoader<UploadResult>() {
            @Override
            public void onSuccess(UploadResult data) {
                handleUploadResult(data);
            }

            @Override
            public void onStart() {
                Logger.debug("fileUpload onStart");
                if (isEnable()) {

                    ImageLoader.getInstance().load("file://" + filePath, voucherImage);
                    voucherImage.setVisibility(View.VISIBLE);
                    voucherLoadingText.setVisibility(View.VISIBLE);
                }
            }

            public void handleUploadResult(UploadResult result) {
                Logger.debug("fileUpload onSuccess " + result);
                if (isEnable()) {

                    // Only here does imageId become non-null, which is the condition
                    // updateSubmitState and validateInput require.
                    imageId = result.getImage_id();
                    voucherLoadingText.setVisibility(View.GONE);
                    voucherDeleteImage.setVisibility(View.VISIBLE);
                    imageUrl = "file://" + filePath;

                    updateSubmitState();
                }
            }

            @Override
            public void onFailure(String itp, String message) {
                // On failure the preview and loading label are hidden and imageUrl is emptied.
                // imageId is already null, because any earlier voucher was cleared before this
                // upload.
                Logger.debug(TAG, "fileUpload onFailure code:" + itp + "," + message);
                if (isEnable()) {
                    voucherDeleteImage.setVisibility(View.GONE);
                    voucherImage.setVisibility(View.GONE);
                    voucherLoadingText.setVisibility(View.GONE);
                    imageUrl = "";
                    showToast(message);
                }
            }
        });
    }

    /**
     * Receives the image id from imageId despite the parameter name. Success changes nothing on
     * screen, and a failure shows the message.
     */
    private void deleteVoucher(String url) {
        Logger.debug("image=" + url);
        apiRequest2.subscriber(apiRequest2.api(WebUrls.getTradeApiUrl(), ApiService.class).fileDelete(accountManager.getUid(), url), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                handleDeleteResult(data);
            }

            @Override
            public void onStart() {
                Logger.debug("fileUpload onStart");
            }

            public void handleDeleteResult(String result) {
                Logger.debug("fileUpload onSuccess " + result);
                if (isEnable()) {

                }
            }

            @Override
            public void onFailure(String itp, String message) {
                Logger.debug(TAG, "fileUpload onFailure code:" + itp + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }
        });
    }

    /**
     * The imageId parameter hides the field. The click handler passes the field's value, and
     * isSubAccount adds the "1"/"0" flag after the account.
     */
    private void submitCashIn(String type, String amount, String mode, String bankName, String bankAccount, String currentTime, String imageId, String remarkStr, String account) {
        apiRequest2.subscriber(apiRequest2.api(WebUrls.getTradeApiUrl(), ApiService.class).cashIn(accountManager.getUid(),
                accountManager.getTradeToken (), type, amount, mode, bankName, bankAccount, currentTime, imageId, remarkStr, account, isSubAccount ? "1" : "0"), true, new OnDataLoader<String>() {
            // Created only if the fragment was enabled when the request started. The success and
            // failure handlers dismiss it under the same isEnable check.
            CommonLoadingDialog loadingDialog;

            @Override
            public void onSuccess(String data) {
                handleSubmitResult(data);
            }

            @Override
            public void onStart() {
                Logger.debug("doCashOut onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            public void handleSubmitResult(String result) {
                Logger.debug("doCashOut onSuccess ");
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // The success dialog replaces the loading dialog. Its confirm button closes
                    // the whole screen.
                    showSubmitSuccessDialog();
                }
            }

            @Override
            public void onFailure(String itp, String message) {
                Logger.debug(TAG, "doCashOut onFailure code:" + itp + "," + message);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        apiRequest2.unAllSubscription();
        asyncTask.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        if (flipper.getDisplayedChild() != 0) {
            flipper.showPrevious();
            setTitle(R.string.trade_menu_cash_in);
            tipsSubmitButton.setText(R.string.trade_cash_in_tips_submit);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (flipper.getDisplayedChild() != 0) {
            flipper.showPrevious();
            setTitle(R.string.trade_menu_cash_in);
            tipsSubmitButton.setText(R.string.trade_cash_in_tips_submit);
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onLinkClick(int position, @NotNull String path) {
        Logger.debug("CashItem","url: " + path);
        Bundle args = new Bundle();
        args.putString("web_title", getResources().getString(R.string.trade_cash_in_quick));
        args.putString("web_url", path);
        replaceFragment(WebFragment.class, "WebFragment", args);
    }

    @Override
    public void onItemClick2(int position, @NotNull CashInItem cashInItem) {
        Bundle args = new Bundle();
        args.putString("web_title", getResources().getString(R.string.trade_cash_in_quick));
        args.putString("web_url", cashInItem.getUrl());
        replaceFragment(WebFragment.class, "WebFragment", args);
    }

    @Override
    public void onItemClicked(View v, int i) {
        int k = 0;
        for (CashIn cashIn : cashAdapter.getItems()) {
            if (k == i) {
                tabOneText.setTag(cashIn.getAccount());
                selectedAccount = cashIn.getAccount();
                cashIn.setSelected(true);
            } else {
                cashIn.setSelected(false);
            }
            k++;
        }
        cashAdapter.notifyDataSetChanged();
    }
}
