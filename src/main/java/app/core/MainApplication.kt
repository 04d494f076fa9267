package app.core

/**
 * The application class under the name App.app() uses.
 */
typealias MainApplication = gr.valdato.MVI_Base_Android.DSQApplication
