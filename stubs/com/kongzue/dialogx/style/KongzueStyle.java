// Stand-in for DialogX's Kongzue style, which no registry serves: DialogX's own Material style.
package com.kongzue.dialogx.style;

public class KongzueStyle extends MaterialStyle {
}
