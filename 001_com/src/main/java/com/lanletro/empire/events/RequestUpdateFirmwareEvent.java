/*
 * Describes a firmware update request: the view class it came from, an integer command ID and the
 * DeviceCommand to run, all held in independent fields with no checks.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.deviceManagementModels.DeviceCommand;
import com.lanletro.empire.views.BaseView;

public class RequestUpdateFirmwareEvent implements Event {
    /**
     * The bounded wildcard lets any BaseView subclass be recorded as the source.
     */
    private Class<? extends BaseView> fromView;
    private int CommandId;
    private DeviceCommand instruction;

    public Class<? extends BaseView> getFromView() {
        return fromView;
    }
    public void setFromView(Class<? extends BaseView> fromView) {
        this.fromView = fromView;
    }
    public int getCommandId() {
        return CommandId;
    }
    public void setCommandId(int commandId) {
        CommandId = commandId;
    }
    public void setInstruction(DeviceCommand instruction) {
        this.instruction = instruction;
    }

    public DeviceCommand getInstruction() {
        return instruction;
    }
}
