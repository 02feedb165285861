/*
 * A fragment with no layout that acts on the host activity's right title button. Each press sets
 * slot 2 of the door's other-status array from this unit's status, queues a door command built
 * from that array, and posts a powerSwitch event.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minedex.base.BaseFragment;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.hwangjr.rxbus.SmecRxBus;

public class NormalLightFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {

    ElevatorUnit myUnit;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The unit comes from the "myUnit" argument and stays null when no arguments were given.
        if(getArguments() != null)
            myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");

        // No view is inflated; the fragment only handles the button callback.
        return null;
    }

    @Override
    protected BasePresenter getPresenter() {
        // A plain presenter that adds nothing to subscribe.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    @Override
    public void buttonClick(Object data) {
        // The host must be a UnitDetailActivity, or this cast throws.
        UnitDetailActivity activity = (UnitDetailActivity)getActivity();
        boolean[] oldOtherStatus = activity.getDoorData().getIsopenOther();
        boolean[] oldOtherStatusSet = DoorDataUtil.getAllInitailSetting();
        // A unit whose status is "T" sets slot 2 to false, and any other status sets it to true.
        if("T".equals(myUnit.getStatus())){
            oldOtherStatus[2] = false;
        }else {
            oldOtherStatus[2] = true;
        }
        // Slot 2 is marked in the settings array that goes into the command together with the
        // statuses.
        oldOtherStatusSet[2] = true;
        // The array is written back to the door data before the command is built from it.
        activity.getDoorData().setIsopenOther(oldOtherStatus);
        activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork(
                activity.getDoorData().getIsopen(), oldOtherStatus,
                DoorDataUtil.getAllInitailSetting(), oldOtherStatusSet)));
        SmecRxBus.get().post("powerSwitch","normalLight");
    }
}
