/*
 * Reads phone numbers from a connected device through a message bus and writes the two editable
 * ones back. Commands go out as hex strings wrapped in QueueModel and posted under the
 * OFFERQUEUE_COMMED tag. Replies come back as byte arrays on the GET_Reading_Phone and
 * Write_Phone_Number tags and are handled on the main thread. initData posts the first read
 * command and shows a progress HUD, initPhone decodes each reply into one of five slots and
 * records the SIM type, and the save button in initView encodes the edited numbers using that SIM
 * type. The HUD, msgRe and sim_type are shared by these paths, so saving a number that starts with
 * 0 only goes ahead once a reply has set sim_type.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.minedex.dmportal.user.presenter.GetPhoneInfoPresenter;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.tools.ToastManage;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Screen for reading and writing the phone numbers held by the connected device. Two editable
 * slots (mEtContact1, mEtContact2) can be saved back; three read-only slots (mTvContact3 to
 * mTvContact5) are only displayed.
 */
public class EmergencyCallActivity extends BaseActivity<GetPhoneInfoPresenter> {

    @BindView(R.id.img_left_black)
    ImageView mImgLeftBlack;
    @BindView(R.id.tv_baocun)
    TextView mTvBaocun;
    @BindView(R.id.et_1)
    EditText mEtContact1;
    @BindView(R.id.img_top)
    ImageView mImgTop;
    @BindView(R.id.et_2)
    EditText mEtContact2;
    @BindView(R.id.img_out)
    ImageView mImgOut;
    @BindView(R.id.tv_3)
    TextView mTvContact3;
    @BindView(R.id.tv_4)
    TextView mTvContact4;
    @BindView(R.id.tv_5)
    TextView mTvContact5;
    /**
     * Stays 3 until a slot 0x05 reply sets it to 1 or 0 from byte 5; any other byte 5 value leaves
     * it unchanged. The save handler picks the landline encoding from it.
     */
    private int sim_type = 3;//3 表示未获取到SIM类型
    /**
     * Hex form of the latest read reply. It stays empty until the first reply arrives, and that
     * emptiness is what the 8-second timer in initData tests.
     */
    private String msgRe = "";
    private GetPhoneInfoPresenter getPhoneInfoPresenter;
    /**
     * One HUD shared by loading and saving: initData and the save button show it; the slot 0x04
     * reply, any write reply, a validation failure or the timeout dialog dismiss it.
     */
    private KProgressHUD progressHUD ;
    private volatile Queue<QueueModel> commedQueue;
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before setContentView and before initData runs, because initData shows it straight
        // away.
        progressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setAnimationSpeed(1).setSize(160,160).setDimAmount(.5f);
        setStatusBarBlack();
        setContentView(R.layout.activity_emergency_call);
        ARouter.getInstance().inject(this);
        // Must run before initView, whose click listeners read the bound views.
        ButterKnife.bind(this);
        getPhoneInfoPresenter = new GetPhoneInfoPresenter(this);
        setStatusBarBlack();
        // initData runs before initView, so the read command is already queued when the save
        // button gets its listener.
        initData();
        initView();
    }

    @Override
    public GetPhoneInfoPresenter getPresenter() {
        // Returns a new presenter on each call, separate from the getPhoneInfoPresenter instance
        // created in onCreate.
        return new GetPhoneInfoPresenter(this);
    }

    @Subscribe(tags = {@Tag("Write_Phone_Number")},thread = EventThread.MAIN_THREAD)
    public void initWritePhone(Object o){
        // Byte 4 is the status of the write, so the payload must hold at least five bytes.
        byte[] message = (byte[])o;
        byte MAC = message[4];
        // Dismissed on every write reply, before the status is checked, so when two numbers are
        // saved the first reply already closes the HUD.
        progressHUD.dismiss();
        // 0x01 shows a short ToastManage message; any other value shows a long Toast instead.
        if(MAC == (byte)0x01){
            ToastManage.s(EmergencyCallActivity.this,"\u914d\u7f6e\u6210\u529f");
        }else {
            Toast.makeText(EmergencyCallActivity.this, "\u914d\u7f6e\u5931\u8d25", Toast.LENGTH_LONG).show();
        }
    }



   /**
    * Handles one read reply. Byte 4 selects the slot: 0x00 to 0x04 map to mEtContact1,
    * mEtContact2, mTvContact3, mTvContact4 and mTvContact5, and 0x05 carries the SIM type. Only
    * slot 0x04 dismisses the progress HUD, so the spinner stays up until the fifth number arrives.
    */
   @Subscribe(tags = {@Tag("GET_Reading_Phone")},thread = EventThread.MAIN_THREAD)
   public void initPhone(Object o){
       // Casting a null payload succeeds, so the null check right after it is what stops an empty
       // reply.
       byte[] message = (byte[])o;
        String msg;
        if(message == null){
            return;
        }
        // Two hex digits per byte, so message[n] sits at characters 2n and 2n+1. The number digits
        // are characters 10 to 21, that is bytes 5 to 10, so a reply needs at least 11 bytes. The
        // checks below compare with lowercase f.
        msgRe = HexUtil.encodeHexStr(message);

        // Byte 4 chooses the slot, and since it can equal only one value, at most one branch below
        // runs per reply.
        byte MAC = message[4];
        // Slot 0x05 matches none of the branches below, so it only updates sim_type.
        if (MAC == (byte)0x05) {
           if (message[5] == (byte) 0x01) {
               sim_type = 1;
           }
           else if(message[5] == (byte) 0x00) {
               sim_type = 0;
           }
       }

        if(sim_type == 3){
            // While sim_type is still 3, every reply re-posts this fixed read command. Requests
            // keep going out until a slot 0x05 reply with byte 5 of 0 or 1 arrives.
            SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302590560"));
        }

        /** Edit text 显示电话 */
        if(MAC == (byte)0x00){
            // 没有读到数据
            if(msgRe.substring(17,19).equals("ff")){
                // Reached when the low digit of byte 8 and the high digit of byte 9 (characters 17
                // and 18) are both f. The slot counts as empty and the method stops here.
                mEtContact1.setHint("\u8bf7\u8f93\u5165");
                return;
            }

            // A byte 5 of 0xff leaves the field as it was.
            if (message[5] != (byte)0xff) {
                // A 1 at character 11, the low digit of byte 5, selects the 11-digit form in the
                // else branch; otherwise the number starts at character 10.
                if (!msgRe.substring(11, 12).equals("1")) {

                    if (!msgRe.substring(21, 22).equals("f")) {
                        // No f in the last digit, so all 12 digits are shown. Example: bytes 02 12
                        // 34 56 78 90 give 021234567890.
                        msg = msgRe.substring(10, 22);
                        mEtContact1.setText(msg);
                    }else{
                        // Trailing f padding: f at both characters 19 and 20 marks a short number
                        // that gets 021 put in front, while a single trailing f leaves 11 digits
                        // from characters 10 to 20.
                        if (msgRe.substring(19, 21).equals("ff")) {

                            if(msgRe.substring(18, 19).equals("f")) {
                                // Example: bytes 12 34 56 78 ff ff give hex 12345678ffff.
                                // Character 18 is f, so the field shows 021 followed by 12345678.
                                mEtContact1.setText("021"+msgRe.substring(10, 18 ));
                            }else {
                                // Character 18 is a digit here, so nine digits are kept. Example:
                                // 12 34 56 78 9f ff gives 021123456789.
                                mEtContact1.setText("021" + msgRe.substring(10, 19));
                            }
                        }
                        else{
                            msg = msgRe.substring(10, 21);
                            mEtContact1.setText(msg);
                        }
                    }
                }
                else {
                    if (msgRe.substring(11, 12).equals("1")) {
                        // Example: bytes 01 23 45 67 89 01 give hex 012345678901. Character 11 is
                        // 1, so the field shows the 11 digits 12345678901.
                        msg = msgRe.substring(11, 22);
                        mEtContact1.setText(msg);
                    }
                }
            }
        }

        /** Edit text 显示电话 */
        if(MAC == (byte)0x01){
            // 没有读到数据
            if(msgRe.substring(17,19).equals("ff")){
                mEtContact2.setHint("\u8bf7\u8f93\u5165");
                return;
            }

            // Same decoding as slot 0x00, written to mEtContact2.
            if (message[5] != (byte)0xff) {
                if (!msgRe.substring(11, 12).equals("1")) {
                    if (!msgRe.substring(21, 22).equals("f")) {
                        msg = msgRe.substring(10, 22);
                        mEtContact2.setText(msg);
                    }else{
                        if(msgRe.substring(19, 21).equals("ff")){
                            if(msgRe.substring(18, 19).equals("f")) {
                                mEtContact2.setText("021"+msgRe.substring(10, 18 ));
                            }else {
                                mEtContact2.setText("021" + msgRe.substring(10, 19));
                            }
                        }
                        else{
                            msg = msgRe.substring(10, 21);
                            mEtContact2.setText(msg);
                        }
                    }
                }
                else {
                    if (msgRe.substring(11, 12).equals("1")) {
                        msg = msgRe.substring(11, 22);
                        mEtContact2.setText(msg);
                    }
                }
            }
        }

        /** tv3 显示电话 */
        if(MAC == (byte)0x02){
            // 没有读到数据
            if(msgRe.substring(17,19).equals("ff")){
                // The read-only slots show a fixed text when empty, where the editable ones set a
                // hint.
                mTvContact3.setText("\u6682\u65e0\u53f7\u7801");
                return;
            }

            // Same decoding as slot 0x00, written to mTvContact3.
            if (message[5] != (byte)0xff) {
                if (!msgRe.substring(11, 12).equals("1")) {
                    if (!msgRe.substring(21, 22).equals("f")) {
                        msg = msgRe.substring(10, 22);
                        mTvContact3.setText(msg);
                    }else{
                        if(msgRe.substring(19, 21).equals("ff")){
                            if(msgRe.substring(18, 19).equals("f")) {
                                mTvContact3.setText("021"+msgRe.substring(10, 18 ));
                            }else {
                                mTvContact3.setText("021" + msgRe.substring(10, 19));
                            }
                        }
                        else{
                            msg = msgRe.substring(10, 21);
                            mTvContact3.setText(msg);
                        }
                    }
                }
                else {
                    if (msgRe.substring(11, 12).equals("1")) {
                        msg = msgRe.substring(11, 22);
                        mTvContact3.setText(msg);
                    }
                }
            }
        }

        /** textview 4显示电话 */
        if(MAC == (byte)0x03){
            // 没有读到数据
            if(msgRe.substring(17,19).equals("ff")){
                mTvContact4.setText("\u6682\u65e0\u53f7\u7801");
                return;
            }

            // Same decoding as slot 0x00, written to mTvContact4.
            if (message[5] != (byte)0xff) {
                if (!msgRe.substring(11, 12).equals("1")) {
                    if (!msgRe.substring(21, 22).equals("f")) {
                        msg = msgRe.substring(10, 22);
                        mTvContact4.setText(msg);
                    }else{
                        if(msgRe.substring(19, 21).equals("ff")){
                            if(msgRe.substring(18, 19).equals("f")) {
                                mTvContact4.setText("021"+msgRe.substring(10, 18 ));
                            }else {
                                mTvContact4.setText("021" + msgRe.substring(10, 19));
                            }
                        }
                        else{
                            msg = msgRe.substring(10, 21);
                            mTvContact4.setText(msg);
                        }
                    }
                }
                else {
                    if (msgRe.substring(11, 12).equals("1")) {
                        msg = msgRe.substring(11, 22);
                        mTvContact4.setText(msg);
                    }
                }
            }
        }

        /** textview 5显示电话 */
        if(MAC == (byte)0x04){
            // 没有读到数据
            if(msgRe.substring(17,19).equals("ff")){
                mTvContact5.setText("\u6682\u65e0\u53f7\u7801");
                // Dismissed here as well because this branch returns before the dismiss below.
                progressHUD.dismiss();
                return;
            }
            // Dismissed before the digits are examined, so the HUD closes even when byte 5 is 0xff
            // and nothing is shown.
            progressHUD.dismiss();

            if (message[5] != (byte)0xff) {
                if (!msgRe.substring(11, 12).equals("1")) {
                    if (!msgRe.substring(21, 22).equals("f")) {
                        msg = msgRe.substring(10, 22);
                        mTvContact5.setText(msg);
                    }else{
                        if(msgRe.substring(19, 21).equals("ff")){
                            if(msgRe.substring(18, 19).equals("f")) {
                                mTvContact5.setText("021"+msgRe.substring(10, 18 ));
                            }else {
                                mTvContact5.setText("021" + msgRe.substring(10, 19));
                            }
                        }
                        else{
                            msg = msgRe.substring(10, 21);
                            mTvContact5.setText(msg);
                        }
                    }
                }
                else {
                    if (msgRe.substring(11, 12).equals("1")) {
                        msg = msgRe.substring(11, 22);
                        mTvContact5.setText(msg);
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // The timer starts only while the activity is not finishing; the read request below is
        // posted either way.
        if (!isFinishing()) {
            // Waits 8 seconds, then checks whether any reply has arrived. If none has, and the
            // screen is still open, a dialog that cannot be cancelled offers only a way back.
            Flowable.timer(8, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // isFinishing is checked again because the user may have left during the 8
                        // seconds, and building a dialog then has no window to show in.
                        if (msgRe.equals("") && !isFinishing()){
                            // requireNonNull on this always passes; the call only hands the
                            // activity to the builder as its context.
                            new AlertDialog.Builder(Objects.requireNonNull(this))
                                    .setMessage("\u672a\u52a0\u8f7d\u5b8c\u6210\uff0c\u8bf7\u8fd4\u56de\u540e\u91cd\u65b0\u52a0\u8f7d")
                                    .setCancelable(false)
                                    .setNegativeButton("\u8fd4\u56de\u4e0a\u4e2a\u754c\u9762", (di, i) -> {
                                        // The only button leaves through onBackPressed, so the
                                        // user cannot stay on a screen that never loaded.
                                        onBackPressed();
                                    })
                                    .show();
                            progressHUD.dismiss();
                        }
                    });
        }
                // Replaces the BleUtill data callback with a lambda that ignores its error and msg
                // arguments.
                BleUtill.getInstance().setBleUtilDataCallBack((error, msg) -> {
                });
                // First read request. The HUD is shown after posting and stays up until slot 0x04,
                // a timeout or a later dismiss.
                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E30259005B"));
                progressHUD.show();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // Save validates both fields, then posts one write command per field whose first character
        // and length select an encoding.
        mTvBaocun.setOnClickListener(v -> {

            // Shown at once; each validation failure below dismisses it again.
            progressHUD.show();

            // Each field must match R.string.phone_regex or R.string.zuoji_regex. The second field
            // is checked only when the first passes, so at most one of these toasts appears.
            if(!mEtContact1.getText().toString().matches(getString(R.string.phone_regex)) && !mEtContact1.getText().toString().matches(getString(R.string.zuoji_regex))) {
               progressHUD.dismiss();
                ToastManage.s(EmergencyCallActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7d27\u6025\u8054\u7cfb\u4eba1\u7684\u56fa\u8bdd\uff0c\u52a0\u533a\u53f7\u6216\u800511\u4f4d\u7684\u624b\u673a\u53f7");
            }
            else if(!mEtContact2.getText().toString().matches(getString(R.string.phone_regex)) && !mEtContact2.getText().toString().matches(getString(R.string.zuoji_regex))){
                progressHUD.dismiss();
                ToastManage.s(EmergencyCallActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7d27\u6025\u8054\u7cfb\u4eba2\u7684\u56fa\u8bdd\uff0c\u52a0\u533a\u53f7\u6216\u800511\u4f4d\u7684\u624b\u673a\u53f7");
            }
            else {
                // The first character selects the encoding: 1 gets a trailing F, 0 depends on
                // sim_type, and any other first character posts nothing for this field.
                if (mEtContact1.getText().toString().substring(0,1).equals("1")) {
                    if(mEtContact1.getText().toString().matches(getString(R.string.phone_regex))){
                        // The prefix ends in 00 here and 01 for mEtContact2, the same values
                        // initPhone reads from byte 4. An 11-digit number plus F gives 12
                        // characters; for example, 12345678901 becomes 12345678901F before
                        // CSCheckUtil.checkCS.
                        String command = CSCheckUtil.checkCS("13E3085800"+mEtContact1.getText().toString()+"F");
                        SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                    }else {
                        progressHUD.dismiss();
                        Toast.makeText(EmergencyCallActivity.this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (mEtContact1.getText().toString().substring(0,1).equals("0")){
                    // With sim_type 0 the number is padded to 12 characters: 11 digits get one F,
                    // 12 digits go as typed, and other lengths post nothing and leave the HUD up.
                    if(sim_type == 0) {
                        if(mEtContact1.getText().toString().length() == 11){
                            String command = CSCheckUtil.checkCS("13E3085800" + mEtContact1.getText() + "F");
                            SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                        }else if(mEtContact1.getText().toString().length() == 12){
                            String command = CSCheckUtil.checkCS("13E3085800" + mEtContact1.getText() );
                            SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                        }
                    }
                    else if(sim_type == 1) {

                        // With sim_type 1, a leading 021 is stripped before padding; numbers
                        // without it are handled as for sim_type 0.
                        if(mEtContact1.getText().toString().substring(0,3).equals("021")) {

                            if( mEtContact1.getText().toString().length() == 12){
                                // Example: 021123456789 has length 12, which leaves 123456789 plus
                                // FFF, again 12 characters. This is the reverse of the 021 prefix
                                // that initPhone adds when reading.
                                String command = CSCheckUtil.checkCS("13E3085800" + mEtContact1.getText().toString().substring(3)+"FFF");
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));

                            }else {
                                // Any other length takes FFFF. For example, 02112345678 has 11
                                // characters and leaves 12345678 plus FFFF.
                                String command = CSCheckUtil.checkCS("13E3085800" + mEtContact1.getText().toString().substring(3)+"FFFF");
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                            }
                        }
                        else{

                            if(mEtContact1.getText().toString().length() == 11){
                                String command = CSCheckUtil.checkCS("13E3085800"+mEtContact1.getText().toString()+"F");
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));

                            }else if(mEtContact1.getText().toString().length() == 12){
                                String command = CSCheckUtil.checkCS("13E3085800"+mEtContact1.getText().toString());
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                            }
                        }
                    }
                    else {
                        // The SIM type has not come back yet, so a landline can't be encoded.
                        progressHUD.dismiss();
                        Toast.makeText(EmergencyCallActivity.this, "\u6b63\u5728\u8bfb\u53d6SIM\u5361\u7c7b\u578b\uff0c\u8bf7\u7a0d\u540e\u518d\u4fdd\u5b58", Toast.LENGTH_SHORT).show();
                    }
                }
                // The second field is encoded even when the first posted nothing, so one tap can
                // post zero, one or two write commands.
                if (mEtContact2.getText().toString().substring(0,1).equals("1")) {
                    if(mEtContact2.getText().toString().matches(getString(R.string.phone_regex))){
                        String command = CSCheckUtil.checkCS("13E3085801"+mEtContact2.getText().toString()+"F");
                        SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                    }else {
                        progressHUD.dismiss();
                        Toast.makeText(EmergencyCallActivity.this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (mEtContact2.getText().toString().substring(0,1).equals("0")){
                    // Same length rules as mEtContact1, using the 01 prefix.
                    if(sim_type == 0) {
                        if(mEtContact2.getText().toString().length() == 11){
                            String command = CSCheckUtil.checkCS("13E3085801" + mEtContact2.getText().toString() + "F");
                            SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                        }else if(mEtContact2.getText().toString().length() == 12){
                            String command = CSCheckUtil.checkCS("13E3085801" + mEtContact2.getText().toString() );
                            SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                        }
                    }
                    else if(sim_type == 1) {
                        // The 021 stripping and FFF or FFFF padding mirror the first field.
                        if(mEtContact2.getText().toString().substring(0,3).equals("021")) {

                            if( mEtContact2.getText().toString().length() == 12){
                                String command = CSCheckUtil.checkCS("13E3085801" + mEtContact2.getText().toString().substring(3)+"FFF");
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));

                            }else {
                                String command = CSCheckUtil.checkCS("13E3085801" + mEtContact2.getText().toString().substring(3)+"FFFF");
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                            }
                        }
                        else{

                            if( mEtContact2.getText().toString().length() == 11){
                                String command = CSCheckUtil.checkCS("13E3085801"+mEtContact2.getText().toString()+"F");
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));

                            }else if(mEtContact2.getText().toString().length() == 12){
                                String command = CSCheckUtil.checkCS("13E3085801"+mEtContact2.getText().toString());
                                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel(command));
                            }
                        }
                    }
                    else {
                        // Dismissed for the same reason as in the first field: without a SIM type
                        // a landline can't be encoded.
                        progressHUD.dismiss();
                        Toast.makeText(EmergencyCallActivity.this, "\u6b63\u5728\u8bfb\u53d6SIM\u5361\u7c7b\u578b\uff0c\u8bf7\u7a0d\u540e\u518d\u4fdd\u5b58", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Closes the screen with finish.
        mImgLeftBlack.setOnClickListener(v -> {
            finish();

        });

        // Swaps the two editable numbers without saving; nothing is sent until the save button is
        // tapped.
        mImgOut.setOnClickListener(v -> {
            String editStr1 = mEtContact1.getText().toString();
            String editStr2 = mEtContact2.getText().toString();
            mEtContact2.setText(editStr1);
            mEtContact1.setText(editStr2);
        });

        // Does the same swap as mImgOut.
        mImgTop.setOnClickListener(v -> {
            String editStr1 = mEtContact1.getText().toString();
            String editStr2 = mEtContact2.getText().toString();
            mEtContact2.setText(editStr1);
            mEtContact1.setText(editStr2);
        });
    }

    private void logBleMessage(String msg) {
        // Logs at error level under the BLEData tag.
        Log.e("BLEData", msg);
    }
}
