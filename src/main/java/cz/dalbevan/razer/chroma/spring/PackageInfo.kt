package cz.dalbevan.razer.chroma.spring

/**
 * Class used for @ComponentScan
 */
class PackageInfo
