/*
 * Runs a deposit (cash-in) form. Once the activity is created it finds the views, wires the
 * listeners, then loads the receiving account details and, for one broker value, a list of payment
 * items. The user moves through a ViewFlipper and picks a currency and a method from popup lists
 * that updateViews fills. The user then enters an amount and a remit time and uploads a voucher
 * image from the camera or a gallery, after a runtime permission check. The voucher's server id in
 * mImageId, together with a non-zero amount and a time, decides whether submit is enabled.
 * Submitting sends every field in one cashIn request, and all requests share one RxApiRequest that
 * is unsubscribed when the view is destroyed.
 */
package com.sina.ggt.trade.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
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
import android.widget.ViewFlipper;

import com.lorneza.trade.fragment.adapter.CashInPaymentAdapter;
import com.lorneza.trade.model.trade.CashInItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.trade.GalleryActivity;
import com.sina.ggt.trade.GalleryImageActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.image.ImageLoader;
import com.lorneza.trade.model.Action;
import com.sina.ggt.httpprovider.data.CashIn;
import com.lorneza.trade.model.UploadResult;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.GalleryUtils;
import com.sina.ggt.trade.utils.KeyboardUtil;
import com.sina.ggt.trade.utils.Utils;
import com.lorneza.trade.view.Validator;
import com.lorneza.trade.view.CommonPopupWindow;
import com.lorneza.trade.view.DateTimePicker;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class CashInFragment extends BaseFragment implements CashInPaymentAdapter.OnPaymentItemListener {

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult. The
     * camera and storage requests both use it, so the result handler tells them apart by
     * permissions[0], not by the code.
     */
    private static final int GRAND_REQUEST_CODE = 1;
    /**
     * Name of the temporary file the camera app writes into through the FileProvider URI.
     * onActivityResult reads the same file back through GalleryUtils.getTempFile, so both sides
     * must use this one name.
     */
    public static final String TEMP_IMAGE_CAMERA = "temp_camera.jpg";
    /**
     * Request codes for startActivityForResult that let onActivityResult tell a camera capture
     * from a gallery pick.
     */
    private static final int IMAGE_FROM_CAMERA = 0x1;
    private static final int IMAGE_FROM_PHOTOS = 0x2;
    public final static String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Holds the request subscriptions of this fragment. Every API call below goes through it, so
     * onDestroyView can cancel them all at once.
     */
    private RxApiRequest mApiRequest;
    /**
     * Supplies the user and trade tokens for each request. It also supplies the user whose broker
     * decides whether the payment item list or the type chooser is shown.
     */
    private AccountVerify mAccountVerify;
    private RecyclerView mCashInListView;
    private CashInPaymentAdapter mItemAdapter;

    private TextView mTitle;
    private ImageView mIvImg;
    private ImageView mDemoImage;
    private ViewFlipper mViewFlipper;
    private View mTypeView;
    private Button mNextBtn;
    /**
     * Option lists for currency and method. They are created in initViews, filled by updateViews,
     * and shown in drop-down popups anchored to their text views.
     */
    private ActionAdapter mCCyAapter;
    private ActionAdapter mWayAapter;
    private Button mSubmitBtn;
    /**
     * Currently selected currency and method. Each stays null until updateViews receives at least
     * one option, and submit does nothing while either is null.
     */
    private Action mCcy, mWay;
    private EditText mSenderEdit;
    private TextView mAccountNameText;
    private TextView mBankNameText;
    private TextView mBankNameCode;
    private TextView mBankAddressText;
    private TextView mUSDAccountText;
    private TextView mHKDAccountText;
    private TextView mCcyText;
    private TextView mWayText;
    private EditText mBankNameEdit;
    private EditText mBankAccountEdit;
    private View mBankView;
    private EditText mAmountEdit;
    private EditText mTimeEdit;
    private ImageView mTimeImage;
    /**
     * Server id of the uploaded voucher. Null means no usable voucher, which keeps submit disabled
     * and makes validator fail with the voucher toast.
     */
    private String mImageId;
    private ImageView mVoucherImage;
    private ImageView mVoucherDelete;
    private TextView mLoadingText;
    private TextView mRemarkText;
    private TextView mAddRemarkText;
    private EditText mRemarkEdit;

    /**
     * When true, picked and captured images are compressed on a background thread before upload.
     * Nothing in this class sets it to false.
     */
    private boolean mIsCompress = true;
    /**
     * Created on the first denial and reused for later ones, so its button listener is attached
     * only once.
     */
    private CommonBigAlertDialog mRequestPermissionDialog;
    private String currentImagePath;

    /**
     * Starts the image source at once when the permission is already held; otherwise it asks the
     * system and lets onRequestPermissionsResult continue. The storage permission opens the
     * gallery and the camera permission opens the camera. For any other permission it only checks
     * or requests. Returns whether the permission was already granted.
     */
    private boolean checkPermission(@NonNull String requestPermission) {
        boolean hasPermission = true;
        if (ContextCompat.checkSelfPermission(getActivity(), requestPermission) == PackageManager.PERMISSION_GRANTED) {
            if (requestPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                getFromPhotos();
            else if (requestPermission.equals(Manifest.permission.CAMERA))
                getFromCamera();
        } else {
            // A single-permission array, so the result handler can read index 0 of both arrays.
            requestPermissions(new String[]{requestPermission}, GRAND_REQUEST_CODE);
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Sends the whole deposit form with both tokens in one request. A loading dialog covers the
     * call. Success shows the dialog whose confirm button finishes the activity, and failure shows
     * the server message as a toast.
     */
    private void doCashIn(String ccyType, String amount, String wayType,
                          String bankName, String bankAccount, String remitDate, String voucherImg, String remark) {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .cashIn(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), ccyType, amount,
                        wayType, bankName, bankAccount, remitDate, voucherImg, remark), true, new OnDataLoader<String>() {
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("doCashOut onStart");
                // The dialog is created only when isEnable() is true, and the later callbacks
                // dismiss it under the same check.
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String data) {
                Log.d("doCashOut onSuccess ");
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showSuccessDialog();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d("BaseFragment", "doCashOut onFailure code:" + code + "," + message);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(message);
                }
            }
        });
    }

    /**
     * Loads the receiving bank details and the currency and method options. On success updateViews
     * fills the form and preselects the first option of each list. Failures only show a toast.
     */
    private void doCashInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .cashInfo(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken()), true, new OnDataLoader<CashIn>() {
            @Override
            public void onStart() {
                Log.d("cashInfo onStart");
            }

            @Override
            public void onSuccess(CashIn data) {
                Log.d("cashInfo onSuccess " + data);
                if (isEnable()) {
                    updateViews(data);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d("BaseFragment", "cashInfo onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }
        });
    }

    /**
     * Asks the server to delete an uploaded voucher by its id. Only a failure reaches the user,
     * and callers clear mImageId themselves without waiting for the reply.
     */
    private void doDelImage(String imageId) {
        Log.d("image=" + imageId);
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .fileDelete(mAccountVerify.getUserToken(), imageId), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("fileUpload onStart");
            }

            @Override
            public void onSuccess(String data) {
                Log.d("fileUpload onSuccess " + data);
                if (isEnable()) {
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d("BaseFragment", "fileUpload onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }
        });
    }

    /**
     * Uploads a local image as the voucher. Any earlier voucher is deleted first and its id
     * cleared, so submit stays disabled while the new upload runs. The new id is stored only when
     * the upload succeeds.
     */
    final void doUploadImage(String image) {
        Log.d("image=" + image);
        final String filepath = image.replace("file://", "");
        if (mImageId != null) {
            doDelImage(mImageId);
            mImageId = null;
            refreshSubmitBtnStatus();
        }
        mApiRequest.subscriber(
                mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .fileUpload(ApiRetrofit.fromString(mAccountVerify.getUserToken()),
                                ApiRetrofit.fromImage("file", filepath)), true, new OnDataLoader<UploadResult>() {

                    @Override
                    public void onStart() {
                        Log.d("fileUpload onStart");
                        if (isEnable()) {
                            // The preview and the loading label appear as soon as the request
                            // starts, before the server answers.
                            ImageLoader.getInstance().displayImage("file://" + filepath, mVoucherImage);
                            mVoucherImage.setVisibility(View.VISIBLE);
                            mLoadingText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(UploadResult data) {
                        Log.d("fileUpload onSuccess " + data);
                        if (isEnable()) {
                            // Storing the returned id is what lets refreshSubmitBtnStatus enable
                            // submit.
                            mImageId = data.getImage_id();
                            mLoadingText.setVisibility(View.GONE);
                            mVoucherDelete.setVisibility(View.VISIBLE);
                            currentImagePath = "file://" + filepath;
                            refreshSubmitBtnStatus();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d("BaseFragment", "fileUpload onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            mVoucherDelete.setVisibility(View.GONE);
                            mVoucherImage.setVisibility(View.GONE);
                            mLoadingText.setVisibility(View.GONE);
                            // Emptied so the voucher image's tap listener ignores taps after a
                            // failed upload.
                            currentImagePath = "";
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Requests payment items for the mobile channel and appends them to the list adapter. That
     * adapter exists only when initViews built it for the matching broker, hence the null check.
     */
    private void fetchCashInList() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                        cashInList("mobile"), "list", true
                , new OnDataLoader<List<CashInItem>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<CashInItem> cashItems) {
                        if (isEnable() && mItemAdapter != null) {
                            mItemAdapter.addAll(cashItems);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Launches a camera app that writes the full-size photo to the temp file. The camera gets a
     * content URI from the app's FileProvider, whose authority is the package name plus
     * .fileprovider. Any exception, such as no camera app to handle the intent, is only logged.
     */
    private void getFromCamera() {
        try {
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider",
                    GalleryUtils.getTempFile(getActivity(), TEMP_IMAGE_CAMERA));
            Log.d("uri=" + uri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, IMAGE_FROM_CAMERA);
        } catch (Exception e) {
            Log.e("BaseFragment", "getFromCamera", e);
        }
    }

    /**
     * Opens the in-app GalleryActivity in pick mode. The picked path comes back under
     * DATA_GALLERY_PICK in onActivityResult.
     */
    private void getFromPhotos() {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.setAction("APP.ACTION_PICK");
        ArrayList<String> select = null;
        intent.putStringArrayListExtra("select", select);
        startActivityForResult(intent, IMAGE_FROM_PHOTOS);
    }

    /**
     * Enables submit only when the amount is non-empty and not zero, the time is non-empty, and a
     * voucher id exists. For example, amount 100 with a chosen time but no finished upload leaves
     * it disabled. It checks the same conditions as validator, without toasts, and does not look
     * at currency or method.
     */
    private void refreshSubmitBtnStatus() {
        // An amount such as 0 or 0.00 parses to zero and keeps the button disabled even though the
        // field is not empty.
        double countNumber = QuoteUtils.parseDouble(mAmountEdit.getText());
        if (Validator.validateNotEmpty(mAmountEdit) && countNumber != 0) {
            if (Validator.validateNotEmpty(mTimeEdit)) {
                if (mImageId == null) {
                    mSubmitBtn.setEnabled(false);
                } else {
                    mSubmitBtn.setEnabled(true);
                }

            } else {
                mSubmitBtn.setEnabled(false);
            }
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Offers the camera or the photos. The clicked position decides which permission goes to
     * checkPermission: 0 means camera and anything else means storage, so the order of the two
     * added actions must match.
     */
    private void showActionDialog() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("camera", getString(R.string.trade_cash_in_camera)));
        actions.add(new Action("photos", getString(R.string.trade_cash_in_photos)));
        adapter.addAll(actions);
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(null);
        dialog.setListViewInfo(adapter, new CommonBigAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed before the permission check, because that check may open
                // the system permission prompt or another activity.
                dialog.dismiss();
                if (i == 0)
                    checkPermission(Manifest.permission.CAMERA);
                else
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shown whenever a requested permission is denied, the camera included. Its button opens this
     * app's system details settings page so the user can grant the permission there.
     */
    private void showNoWritePermissionDialog() {
        if (mRequestPermissionDialog == null) {
            mRequestPermissionDialog = CommonBigAlertDialog.creatDialog(getContext());
            mRequestPermissionDialog.setTitle(R.string.dialog_tips_title);
            mRequestPermissionDialog.setMessage(R.string.app_grand_not);
            mRequestPermissionDialog.setRightButtonInfo(getString(R.string.grand_app), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mRequestPermissionDialog.show();
    }

    /**
     * The confirm button finishes the hosting activity, which ends the flow after a successful
     * deposit request.
     */
    private void showSuccessDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.layout_content_cash);
        dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), getResources().getColor(R.color.btn_bg_sell),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        dialog.show();
    }

    private void toDisplayImage(final String image) {

        ArrayList<String> images = new ArrayList<String>();
        images.add(image);
        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("actionId", R.string.trade_cash_in_action_close);
        intent.putExtra("isSelected", false);
        startActivity(intent);
    }

    /**
     * Fills the receiver details and rebuilds both option lists from the server response. A null
     * response leaves the form unchanged.
     */
    private void updateViews(CashIn item) {
        if (item != null) {
            mAccountNameText.setText(item.getAccount());
            mBankNameText.setText(item.getBank());
            mBankNameCode.setText(item.getBank_code());
            mBankAddressText.setText(item.getAddress());
            mUSDAccountText.setText(item.getUs_bank_no());
            mHKDAccountText.setText(item.getHk_bank_no());

            // Each currency entry becomes an Action of id and name. The id is what submit later
            // sends as ccyType.
            List<Action> ccys = new ArrayList<Action>();
            for (int i = 0; i < item.getCcy_type().size(); i++) {
                Action action = new Action(item.getCcy_type().get(i).getId(), item.getCcy_type().get(i).getName());
                ccys.add(action);
            }
            mCCyAapter.addAll(ccys);
            if (mCCyAapter.getCount() > 0) {
                // The first option is preselected, so submit has a currency even if the user never
                // opens the popup.
                mCcy = mCCyAapter.getItem(0);
                mCcyText.setText(mCcy.getName());
            }

            List<Action> ways = new ArrayList<Action>();
            for (int i = 0; i < item.getMode().size(); i++) {
                Action action = new Action(item.getMode().get(i).getId(), item.getMode().get(i).getName());
                ways.add(action);
            }
            mWayAapter.addAll(ways);
            if (mWayAapter.getCount() > 0) {
                mWay = mWayAapter.getItem(0);
                mWayText.setText(mWay.getName());
                // The bank fields are shown for the default first method, matching the method
                // popup, where position 0 also shows them.
                mBankView.setVisibility(View.VISIBLE);
            }

            // The sender name comes from the server and is locked against editing.
            mSenderEdit.setText(item.getUsername());
            mSenderEdit.setEnabled(false);

        }
    }

    /**
     * Checks the amount, then the time, then the voucher id, and shows a toast for the first one
     * that fails. It returns true only when all three pass. For example, an empty time with a
     * valid amount shows only the time toast.
     */
    private boolean validator() {
        double countNumber = QuoteUtils.parseDouble(mAmountEdit.getText());
        if (!Validator.validateNotEmpty(mAmountEdit) || countNumber == 0) {
            showToast(R.string.trade_cash_in_amount_not_right);
        } else if (!Validator.validateNotEmpty(mTimeEdit)) {
            showToast(R.string.trade_cash_in_time_notnull);
        } else if (mImageId == null) {
            showToast(R.string.trade_cash_in_voucher_notnull);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void findViews(View view) {
        mTitle = getView().findViewById(R.id.tv_title);
        mIvImg = getView().findViewById(R.id.iv_img);
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.flipper_cash_in);
        mTypeView = view.findViewById(R.id.layout_cash_in_type);
        mAccountNameText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_account_name);
        mBankNameText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_bank_name);
        mBankNameCode = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_bank_code);
        mBankAddressText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_bank_address);
        mUSDAccountText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_usd_account);
        mHKDAccountText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_hkd_account);
        mNextBtn = (Button) view.findViewById(R.id.button_trade_cash_in_tips_submit);
        mSenderEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_sender);
        mCcyText = (TextView) view.findViewById(R.id.text_trade_cash_in_ccy);
        mWayText = (TextView) view.findViewById(R.id.text_trade_cash_in_way);
        mBankView = view.findViewById(R.id.layout_trade_cash_in_bank);
        mBankNameEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_bank_name);
        mBankAccountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_bank_account);
        mAmountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_amount);
        mTimeEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_time);
        mTimeImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_time);
        mVoucherImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_voucher);
        mVoucherDelete = (ImageView) view.findViewById(R.id.image_trade_cash_in_voucher_delete);
        mDemoImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_demo);
        mLoadingText = (TextView) view.findViewById(R.id.text_trade_cash_in_voucher_loading);
        mRemarkText = (TextView) view.findViewById(R.id.text_trade_cash_in_remark);
        mAddRemarkText = (TextView) view.findViewById(R.id.text_trade_cash_in_add_remark);
        mRemarkEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_remark);
        mSubmitBtn = (Button) view.findViewById(R.id.button_trade_cash_in_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        doCashInfo();
        if (mAccountVerify.getUser() != null && "FDInternational".equals(mAccountVerify.getUser().getBroker())) {
            fetchCashInList();
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle.setText(getResources().getString(R.string.trade_menu_cash_in));
        // Tapping the type option moves the flipper to its next page and switches the title and
        // the next-button text.
        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.showNext();
                setTitle(R.string.trade_menu_cash_in_hk);
                mNextBtn.setText(R.string.trade_cash_in_tips_submit_hk);
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.showNext();
            }
        });

        mCCyAapter = new ActionAdapter(getContext());
        mCcyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup opens only after updateViews has supplied options. Until then the tap
                // does nothing.
                if (mCCyAapter.getCount() > 0) {
                    mCCyAapter.setSelectedMode(true);
                    // The current choice is highlighted before the popup shows, and again after a
                    // new pick so the next opening reflects it.
                    mCCyAapter.singleSelected(mCcy);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), mCcyText.getWidth(), mCCyAapter,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int i) {

                                    final Action action = mCCyAapter.getItem(i);
                                    mCcy = mCCyAapter.getItem(i);
                                    mCCyAapter.singleSelected(mCcy);
                                    mCcyText.setText(action.getName());
                                }
                            }).showAsDropDown(mCcyText);
                }
            }
        });

        mWayAapter = new ActionAdapter(getContext());

        mWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWayAapter.getCount() > 0) {
                    mWayAapter.setSelectedMode(true);
                    mWayAapter.singleSelected(mWay);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), mWayText.getWidth(), mWayAapter,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int i) {
                                    final Action action = mWayAapter.getItem(i);
                                    mWay = mWayAapter.getItem(i);
                                    mWayAapter.singleSelected(mWay);
                                    mWayText.setText(action.getName());
                                    // Method position 0 needs the bank name and account fields,
                                    // while other positions hide them. The demo image switches
                                    // between the ic_voucher_remit and ic_voucher_check resources.
                                    mBankView.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                                    mDemoImage.setImageResource(i == 0 ? R.mipmap.ic_voucher_remit : R.mipmap.ic_voucher_check);
                                }
                            }).showAsDropDown(mWayText);
                }
            }
        });

        mTimeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picks a date first, then a time. The field is set to the date, and the time
                // picker then appends a space, the time and ":00" as seconds.
                DateTimePicker.setDate(getContext(), false, TimeUtils.getCurrentDate(), new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        mTimeEdit.setText(date);
                        // Characters 11 to 16 of the current time string are the initial time. For
                        // text laid out as yyyy-MM-dd HH:mm:ss this slice is HH:mm.
                        DateTimePicker.setTime(getContext(), TimeUtils.getCurrentTime().substring(11, 16),
                                new DateTimePicker.OnTimeSetListener() {
                                    @Override
                                    public void OnTimeSet(String time) {
                                        mTimeEdit.append(" " + time + ":00");
                                    }
                                });
                    }
                });
            }
        });

        mDemoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No method has been loaded yet, so there is no sample to choose.
                if (mWay == null) {
                    return;
                }
                Log.d("getType=" + mWay.getType());
                String image = new StringBuilder()
                        .append("mipmap://").append(
                                "0".equals(mWay.getType()) ? R.mipmap.ic_voucher_remit_big : R.mipmap.ic_voucher_check_big
                        ).toString();
                toDisplayImage(image);
            }
        });

        getView().findViewById(R.id.button_trade_cash_voucher_upload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionDialog();
                    }
                });

        // For the matching broker, the type chooser is hidden and a vertical RecyclerView shows
        // payment items, with this fragment as the item listener. Every other user sees the type
        // chooser and has no list adapter.
        if (mAccountVerify.getUser() != null && "FDInternational".equals(mAccountVerify.getUser().getBroker())) {
            getView().findViewById(R.id.layout_cash_in_type).setVisibility(View.GONE);
            mCashInListView = (RecyclerView) getView().findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mCashInListView.setLayoutManager(linearLayoutManager);
            mItemAdapter = new CashInPaymentAdapter(getActivity());
            mCashInListView.setAdapter(mItemAdapter);
            mItemAdapter.setListener(this);
        } else {
            getView().findViewById(R.id.layout_cash_in_type).setVisibility(View.VISIBLE);
        }

        mVoucherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty only after a successful upload, so taps during or after a failed
                // upload open nothing.
                if (!TextUtils.isEmpty(currentImagePath)) {
                    toDisplayImage(currentImagePath);
                }
            }
        });
        mVoucherDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local state is cleared even if the delete request later fails, and submit is
                // re-evaluated to disabled.
                if (mImageId != null)
                    doDelImage(mImageId);
                mImageId = null;
                mVoucherDelete.setVisibility(View.GONE);
                mVoucherImage.setVisibility(View.GONE);
                refreshSubmitBtnStatus();
            }
        });

        mAddRemarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddRemarkText.setVisibility(View.GONE);
                mRemarkText.setVisibility(View.VISIBLE);
                mRemarkEdit.setVisibility(View.VISIBLE);
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit proceeds only when validator passes and both options are chosen. The bank
                // name and account are sent as typed even when their fields are hidden for the
                // current method.
                if (validator() && mCcy != null && mWay != null) {
                    String amount = mAmountEdit.getText().toString();
                    String ccyType = mCcy.getType();
                    String wayType = mWay.getType();
                    String bankName = mBankNameEdit.getText().toString();
                    String bankAccount = mBankAccountEdit.getText().toString();
                    String time = mTimeEdit.getText().toString();
                    String remark = mRemarkEdit.getText().toString();
                    // The keyboard is hidden before the request starts its loading dialog.
                    KeyboardUtil.hideSoftInput(getActivity(), mAmountEdit);
                    doCashIn(ccyType, amount, wayType, bankName, bankAccount, time, mImageId, remark);
                }
            }
        });

        mTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the time re-evaluates the submit button.
                refreshSubmitBtnStatus();
            }
        });

        mAmountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two decimal places
                if (s.toString().contains(".")) {
                    // The number of digits after the point is the length minus one minus the
                    // point's index. For 12.345 that is 5 - 1 - 2 = 2? No: 6 - 1 - 2 = 3, so the
                    // text is cut at index 2 + 3 and becomes 12.34.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mAmountEdit.setText(s);
                        mAmountEdit.setSelection(s.length());
                    }
                }
                // A lone point is prefixed with a zero, and the cursor goes after "0.".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmountEdit.setText(s);
                    mAmountEdit.setSelection(2);
                }

                // A leading zero followed by anything but a point is cut back to the single 0, so
                // whole numbers never start with zero while 0.5 is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmountEdit.setText(s.subSequence(0, 1));
                        mAmountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the in-place rewrites, so the button reflects the corrected amount.
                refreshSubmitBtnStatus();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult " + data);
        if (IMAGE_FROM_CAMERA == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The camera wrote into the temp file given as EXTRA_OUTPUT, so the result
                // intent's data is not read here.
                String filepath = GalleryUtils.getTempFile(getActivity(),
                        TEMP_IMAGE_CAMERA).getAbsolutePath();
                if (mIsCompress) {
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            String filepath = params[0];
                            // Compression runs in doInBackground, off the main thread.
                            // onPostExecute then uploads the returned path on the main thread,
                            // where the upload callbacks touch views.
                            return Utils.compress(getActivity(), filepath);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            doUploadImage(s);
                        }
                    }.execute(filepath);
                } else {
                    doUploadImage(filepath);
                }
            }
        } else if (IMAGE_FROM_PHOTOS == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                final String filepath = data.getStringExtra("DATA_GALLERY_PICK");
                if (mIsCompress) {
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            String filepath = params[0];
                            return Utils.compress(getActivity(), filepath);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            doUploadImage(s);
                        }
                    }.execute(filepath.replace("file://", ""));
                } else {
                    doUploadImage(filepath);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the form layout without attaching it, because the fragment manager attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_cash_in, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the views go away, so no callback arrives for a
        // destroyed view.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onItemClick2(final int viewId, @NotNull CashInItem cashItem) {
        Bundle quick = new Bundle();
        quick.putString("title", getResources().getString(R.string.trade_cash_in_quick));
        quick.putString("url", cashItem.getUrl());
    }

    @Override
    public void onLinkClick(int viewId, @NotNull String url) {
        Log.d("CashItem", "url: " + url);
        Bundle quick = new Bundle();
        quick.putString("title", getResources().getString(R.string.trade_cash_in_quick));
        quick.putString("url", url);
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Adds a help entry with the help icon to the action menu.
        actionMenu.addMenu(1, R.string.trade_cash_in_help, R.mipmap.ic_help, 1);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (GRAND_REQUEST_CODE == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    getFromPhotos();
                else if (permissions[0].equals(Manifest.permission.CAMERA))
                    getFromCamera();
            } else {
                showNoWritePermissionDialog();
            }
        }
    }
}
