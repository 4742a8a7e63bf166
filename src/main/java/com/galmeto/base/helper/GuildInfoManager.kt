/*
 * Holds the latest guild record in memory, and updateOrganizeUserType replaces it whole. Until the
 * first update, every getter reads from an empty OrganizeUserTypeBean.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType

/**
 * The signed-in user's guild, as the server last told it.
 */
object GuildInfoManager {
    /**
     * Not stored anywhere, so it is empty again after the process restarts.
     */
    private var bean = OrganizeUserTypeBean()

    fun updateOrganizeUserType(typeBean: OrganizeUserTypeBean) {
        bean = typeBean
    }

    fun getOrganizeId(): String = bean.organize_id

    fun getGroupId(): String = bean.group_id

    fun getUserType(): Int = bean.organize_user_type

    /** In no guild. */
    fun isNormal(): Boolean = bean.organize_id.isEmpty()

    /**
     * Compares the stored numeric role with the code UserType gives for each role.
     */
    fun isGuildPresident(): Boolean = getUserType() == UserType.GuildPresident.type

    fun isGuildManager(): Boolean = getUserType() == UserType.GuildManager.type
}
