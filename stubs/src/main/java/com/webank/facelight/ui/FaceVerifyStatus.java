// Stand-in for com.webank.facelight.ui.FaceVerifyStatus of the WeBank cloud face-verification SDK (not served here): the steps of a verification
// and the verification modes. The step is kept; no step is ever reached here, since the SDK does not
// start.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        REFLECTION, ACT
    }

    public enum Step {
        PREVIEW, FINDFACE, LIVEPREPARE, FACELIVE, ACTPREPARE, ACTIVEDETECT, UPLOAD, FINISHED
    }

    public interface StatusListener {
        default boolean onPreview() {
            return false;
        }

        default boolean onFindFace() {
            return false;
        }

        default boolean onLivePrepare() {
            return false;
        }

        default boolean onFaceLive() {
            return false;
        }

        default boolean onLiveCheck() {
            return false;
        }

        default boolean onPreUpload() {
            return false;
        }

        default boolean onUpload() {
            return false;
        }

        default boolean onOutOfTime() {
            return false;
        }

        default boolean onRiskControlLimit() {
            return false;
        }

        default boolean onFinished() {
            return false;
        }

        default boolean onIdleStep() {
            return false;
        }

        default boolean onWaitStep() {
            return false;
        }

        default boolean onActPrepare() {
            return false;
        }

        default boolean onActiveDetect() {
            return false;
        }

        default boolean onRiskLimitExceeded() {
            return false;
        }
    }

    public interface ActionListener {
        boolean onOpenMouth();

        boolean onShakeHead();

        boolean onBlink();
    }

    private Step currentStep = Step.PREVIEW;
    private boolean activeDetecting;
    private String activeTypes;

    /**
     * Both constructors drop their listeners here, so no StatusListener or ActionListener method
     * is ever called, unlike the SDK, which reports steps and actions to them.
     */
    public FaceVerifyStatus(StatusListener listener) {
    }

    public FaceVerifyStatus(StatusListener listener, ActionListener actionListener) {
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(Step step) {
        currentStep = step;
    }

    public boolean isActiveDetecting() {
        return activeDetecting;
    }

    public void setActiveDetecting(boolean activeDetecting) {
        this.activeDetecting = activeDetecting;
    }

    public void setActiveTypes(String activeTypes) {
        this.activeTypes = activeTypes;
    }

    public void startDetect() {
        activeDetecting = true;
    }
}
