/*
 * Stand-in for the Places SDK (served only at versions that lack this API): the places its client
 * knows, in place of Google's place database.
 */
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng

internal class ListedPlace(val id: String, val name: String, val area: String, val country: String, val latLng: LatLng) {
    val address: String get() = "$name, $area"
}

/**
 * The only places the stub client knows: an id or query outside this list finds nothing, whereas
 * the Places SDK looks places up on Google's servers.
 */
internal val PLACE_LIST = listOf(
    ListedPlace("gr-ath-syntagma", "Πλατεία Συντάγματος", "Αθήνα 105 63, Ελλάδα", "gr", LatLng(37.975545, 23.734862)),
    ListedPlace("gr-ath-ermou-10", "Ερμού 10", "Αθήνα 105 63, Ελλάδα", "gr", LatLng(37.976260, 23.732600)),
    ListedPlace("gr-ath-panepistimiou-30", "Πανεπιστημίου 30", "Αθήνα 106 79, Ελλάδα", "gr", LatLng(37.980290, 23.733140)),
    ListedPlace("gr-ath-sofias-1", "Λεωφόρος Βασιλίσσης Σοφίας 1", "Αθήνα 106 71, Ελλάδα", "gr", LatLng(37.976300, 23.737830)),
    ListedPlace("gr-ath-katechaki-50", "Κατεχάκη 50", "Αθήνα 115 25, Ελλάδα", "gr", LatLng(37.995830, 23.774790)),
    ListedPlace("gr-agp-mesogeion-400", "Λεωφόρος Μεσογείων 400", "Αγία Παρασκευή 153 43, Ελλάδα", "gr", LatLng(38.010800, 23.821900)),
    ListedPlace("gr-mar-kifisias-100", "Λεωφόρος Κηφισίας 100", "Μαρούσι 151 25, Ελλάδα", "gr", LatLng(38.037830, 23.800120)),
    ListedPlace("gr-pir-miaouli-10", "Ακτή Μιαούλη 10", "Πειραιάς 185 38, Ελλάδα", "gr", LatLng(37.942010, 23.645860)),
    ListedPlace("gr-the-tsimiski-40", "Τσιμισκή 40", "Θεσσαλονίκη 546 23, Ελλάδα", "gr", LatLng(40.632480, 22.943020)),
    ListedPlace("gr-the-egnatia-100", "Εγνατία 100", "Θεσσαλονίκη 546 31, Ελλάδα", "gr", LatLng(40.636950, 22.945730)),
    ListedPlace("gr-pat-agiou-nikolaou-5", "Αγίου Νικολάου 5", "Πάτρα 262 21, Ελλάδα", "gr", LatLng(38.246210, 21.734060)),
    ListedPlace("gr-her-25-avgoustou-15", "25ης Αυγούστου 15", "Ηράκλειο 712 02, Ελλάδα", "gr", LatLng(35.340510, 25.134240)),
    ListedPlace("gr-lar-kyprou-20", "Κύπρου 20", "Λάρισα 412 22, Ελλάδα", "gr", LatLng(39.637540, 22.418170)),
    ListedPlace("cy-nic-makariou-10", "Λεωφόρος Μακαρίου 10", "Λευκωσία 1065, Κύπρος", "cy", LatLng(35.164170, 33.361960)),
)
