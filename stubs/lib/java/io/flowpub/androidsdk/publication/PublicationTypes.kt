// Stand-in for io.flowpub.androidsdk.publication.PublicationTypes of the Flowpub EPUB reader SDK (no registry
// serves it): the kind of publication Publication.makePublication opens. Readium: a Readium web publication
// manifest (manifest.json), or, where the location holds none, the EPUB container it is made from.
package io.flowpub.androidsdk.publication

enum class PublicationTypes {
    Readium
}
