/*
 * Placement choices a gravity handler can record in gravityEnum.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

enum class GravityEnum {
    TOP, Bottom, Left, Right, Center, FixPosition, HeightFullScreen
}
