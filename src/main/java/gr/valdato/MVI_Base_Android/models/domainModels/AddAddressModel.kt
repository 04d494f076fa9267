/*
 * Empty class with no properties or behavior.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class AddAddressModel
