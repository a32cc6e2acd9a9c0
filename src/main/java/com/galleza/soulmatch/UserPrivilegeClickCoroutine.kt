/*
 * Invoking an instance with a PrivilegeService suspends while clickNewPrivilege runs with the
 * stored id and type packed into one PrivilegeNewClickParam.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.PrivilegeNewClickParam
import com.galleza.windmoon.PrivilegeService

class UserPrivilegeClickCoroutine(private val privilegeId: Int, private val privilegeType: Int) {
    suspend operator fun invoke(provider: PrivilegeService) = provider.clickNewPrivilege(PrivilegeNewClickParam(privilegeId, privilegeType))
}
