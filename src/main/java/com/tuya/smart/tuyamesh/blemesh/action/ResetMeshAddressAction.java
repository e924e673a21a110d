/*
 * Assembles one command from the ResetAddressBuilder's MAC, session key and vendor id plus the
 * target address, and hands it to CommandBuilder. The chain ends with build() and getClient(). The
 * builder's IResetMeshAction hears only write completion; the error callback is empty.
 */
package com.tuya.smart.tuyamesh.blemesh.action;

import unnamed.CommandBuilder;
import unnamed.ResetAddressBuilder;

/**
 * Gives the node the app is linked to (mesh address 0 on the link) its new address in the mesh: an
 * encrypted command 0xE0 with the address, little endian.
 */
public class ResetMeshAddressAction extends BlueMeshAction {
    private static final byte OPCODE_SET_ADDRESS = (byte) 0xE0;

    private final ResetAddressBuilder builder;

    public ResetMeshAddressAction(ResetAddressBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the new address; the listener hears onResetSuccess() once the node has taken the
     * command.
     */
    public void start() {
        // Only the low 16 bits are sent. For example, address 0x10203 goes out as {0x03, 0x02}, so
        // the address must fit in 0..0xFFFF.
        int address = builder.getMeshAddress();
        new CommandBuilder()
                .setMacAddress(builder.getMacAddress())
                .setSessionKey(builder.getSessionKey())
                .setMeshAddress(0)
                .setVendorId(builder.getVendorId())
                .setOpcode(OPCODE_SET_ADDRESS)
                .setParams(new byte[]{(byte) (address & 0xFF), (byte) ((address >> 8) & 0xFF)})
                .setCommandAction(new IAction() {
                    @Override
                    public void onWriteComplete() {
                        // The reset listener is optional; when it is null, completion passes with
                        // no effect.
                        if (builder.getResetCommandAction() != null) {
                            builder.getResetCommandAction().onResetSuccess();
                        }
                    }

                    // Errors do not reach the reset listener, so a failed write produces no
                    // callback at all.
                    @Override
                    public void onActionError(String errCode, String errMsg) {
                    }
                })
                .build()
                .getClient();
    }

    /**
     * Implemented by callers and held by ResetAddressBuilder; it is invoked from the
     * write-complete callback.
     */
    public interface IResetMeshAction {
        void onResetSuccess();
    }
}
