package com.galmeto.base.event

/**
 * The user's guild was disbanded.
 */
class EventGuildDestroy
