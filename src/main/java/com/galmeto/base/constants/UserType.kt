package com.galmeto.base.constants

/**
 * A user's place in a guild.
 */
enum class UserType(val type: Int) {
    Normal(0), GuildPresident(1), GuildManager(2)
}
