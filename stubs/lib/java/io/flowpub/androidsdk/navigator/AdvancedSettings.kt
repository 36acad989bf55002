// Stand-in for io.flowpub.androidsdk.navigator.AdvancedSettings of the Flowpub EPUB reader SDK (no registry serves
// it): whether the reader's own appearance settings (alignment, line height) override the publisher's.
package io.flowpub.androidsdk.navigator

enum class AdvancedSettings {
    ON,
    OFF
}
