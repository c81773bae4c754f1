/*
 * An empty class with no members.
 */
package com.pelnenor.yixueshi.view;

public class OrganizationHeaderView {

}
