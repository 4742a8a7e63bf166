package com.quararen.imagepicker

/**
 * aspectX, aspectY :宽高的比例
 * */
enum class Size (var aspectX: Int, var aspectY: Int){
    /**
     * -1 marks no crop ratio, so Origin never reaches the crop intent.
     */
    Origin(-1, -1),//原图
    Square(1, 1),//正方形
    Tall(3, 4),//高
    Width(4, 3),//宽
    Cover(11, 12);//封面
}
