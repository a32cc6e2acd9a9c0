// Stand-in for the app-update SDK's prompt settings (no registry serves the SDK); the code only
// hands a default one to its prompters.
package com.galleza.common.appupdate.entity;

public class PromptEntity {
}
