package com.quararen.matisse

/** A selection of media for a KdMatisse: the types it takes, and whether images and videos exclude each other. */
class SelectionCreator(val kdMatisse: KdMatisse, val mimeTypes: Set<MimeType>, val mediaTypeExclusive: Boolean)
